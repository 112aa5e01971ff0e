/*
 * Checks a string against an 11-digit phone pattern.
 */
package com.solnevik.anycore.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：手机号
 */
public class ValidatorUtil {

    /**
     * A 1, then a digit from 3 to 9, then nine digits; the anchors reject anything longer.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 11位大陆手机号码
     */
    public static boolean validatePhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }
}
