package com.solnevik.core.utils;

import com.solnevik.core.common.bean.DeviceInfo;

import java.util.Map;

public class HeadUtils {

    public static String getHeadContent(Map<String, Object> bodyMap) {

        String oldjsonStr = DeviceInfo.getInstance().getHeadData(bodyMap);

        String content;
        // offline mode encrypts in Java, otherwise the native implementation is used
        if ("online".equals("offline")) {
            content = SignUtils.XorEncryptAndBaseNew(oldjsonStr);
        } else {
            // The native routine returns raw bytes, which are Base64-encoded here to give text for
            // the header.
            byte[] encode = SoUtils.XorEncryptAndBaseNew(oldjsonStr);
            content = Base64.encode(encode);
        }


        return content;

    }
}
