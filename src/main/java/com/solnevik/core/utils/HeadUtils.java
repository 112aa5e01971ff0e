/*
 * Builds the device header JSON for a request body, encrypts it with XorEncryptAndBaseNew and
 * returns the result as text.
 */
package com.solnevik.core.utils;

import com.solnevik.core.common.bean.DeviceInfo;

import java.util.Map;

public class HeadUtils {

    public static String getHeadContent(Map<String, Object> bodyMap) {

        String headJson = DeviceInfo.getInstance().getHeadData(bodyMap);

        String content;
        // offline mode encrypts in Java, otherwise the native implementation is used
        if ("online".equals("offline")) {
            content = SignUtils.XorEncryptAndBaseNew(headJson);
        } else {
            byte[] encrypted = SoUtils.XorEncryptAndBaseNew(headJson);
            // The native routine returns raw bytes, so they are Base64-encoded to give a string.
            content = Base64.encode(encrypted);
        }


        return content;

    }
}
