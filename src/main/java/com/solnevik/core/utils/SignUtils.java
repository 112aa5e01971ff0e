package com.solnevik.core.utils;

import com.google.gson.Gson;

import java.util.Map;

/**
 * 签名工具
 */
public class SignUtils {

    public static String md5(String str) {
        return EncryptUtil.md5(str);
    }

    /**
     * 请求体拼接：按 key 排序后的 JSON，与 HttpUtil.postNew 发送的请求体相同
     */
    public static String BodyJsonJoint(Map<String, Object> bodyMap) {
        // This is the same sorted JSON that postNew sends, so a signature over this string covers
        // the exact body.
        return new Gson().toJson(MapUtil.sortMapByKey(bodyMap));
    }

    /**
     * Java 版的请求头加密：与 SoUtils 同样的异或，再做 Base64
     */
    public static String XorEncryptAndBaseNew(String content) {
        // The XOR bytes are Base64-encoded without line breaks.
        return Base64.encode(SoUtils.XorEncryptAndBaseNew(content));
    }
}
