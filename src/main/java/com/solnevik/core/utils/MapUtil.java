package com.solnevik.core.utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Map 工具
 */
public class MapUtil {

    /**
     * 按 key 的字典序排序，返回新的 Map
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        // Keys are compared as Strings, so a null key throws NullPointerException. Uppercase sorts
        // first: "B" comes before "a".
        return new TreeMap<String, Object>(map);
    }
}
