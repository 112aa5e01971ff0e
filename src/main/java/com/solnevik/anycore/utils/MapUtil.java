package com.solnevik.anycore.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map helpers.
 */
public class MapUtil {

    /**
     * A copy of the map ordered by key; null or empty stays as given.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return map;
        }
        // Keys are ordered by String.compareTo, so upper case comes before lower case. A null key
        // throws NullPointerException.
        return new TreeMap<>(map);
    }
}
