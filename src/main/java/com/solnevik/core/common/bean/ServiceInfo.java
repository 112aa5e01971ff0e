/*
 * Returns a new, empty TreeMap, so any keys added later stay in sorted order.
 */
package com.solnevik.core.common.bean;

import java.util.Map;
import java.util.TreeMap;

public class ServiceInfo {

    public static Map<String,Object> getServerPublicParams(){
        return new TreeMap<>();
    }
}
