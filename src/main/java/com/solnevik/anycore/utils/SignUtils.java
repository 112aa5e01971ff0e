package com.solnevik.anycore.utils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Signing helpers.
 */
public class SignUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String md5(String text) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // A null text is hashed as the four characters "null".
            byte[] bytes = digest.digest(String.valueOf(text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // The mask keeps negative bytes from sign-extending, and %02x pads each byte to
                // two digits, giving 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            LogUtil.e("md5 error " + e.getMessage());
            return "";
        }
    }

    /**
     * The request body as it is signed: its JSON with the keys in order; "" for no body.
     */
    public static String BodyJsonJoint(Map<String, Object> bodyMap) {
        if (bodyMap == null || bodyMap.isEmpty()) {
            return "";
        }
        // Sorting makes the signed text the same whatever order the caller put the keys in.
        return new Gson().toJson(MapUtil.sortMapByKey(bodyMap));
    }
}
