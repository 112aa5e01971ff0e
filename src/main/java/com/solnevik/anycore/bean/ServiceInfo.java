package com.solnevik.anycore.bean;

import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {

    /**
     * A new empty map, keys kept in sorted order, for the body of one gateway request.
     */
    public static Map<String, Object> getServerPublicParams() {
        // A TreeMap, so the request parameters always come out ordered by key name.
        return new TreeMap<>();
    }
}
