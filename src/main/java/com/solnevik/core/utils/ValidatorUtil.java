/*
 * Static checks for form input: a minimum length for account and password, an 11-digit mobile
 * pattern, ID card format with a checksum, and masking of a phone number for display.
 */
package com.solnevik.core.utils;

import java.util.regex.Pattern;

/**
 * 输入校验：账号、密码、手机号、身份证号
 */
public class ValidatorUtil {

    private static final int MIN_LENGTH = 6;
    /**
     * Starts with 1, then a digit from 3 to 9, then nine digits, 11 in total.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[\\dXx]$");
    /**
     * One weight for each of the first 17 digits of an 18-character ID.
     */
    private static final int[] ID_CARD_WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by sum % 11: remainder 0 gives '1' and remainder 2 gives 'X'.
     */
    private static final char[] ID_CARD_CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 账号不能少于6位
     */
    public static boolean validateUserName(String userName) {
        // Counts UTF-16 chars, not bytes; null is invalid.
        return userName != null && userName.length() >= MIN_LENGTH;
    }

    /**
     * 密码不能少于6位
     */
    public static boolean validatePassword(String password) {
        return password != null && password.length() >= MIN_LENGTH;
    }

    /**
     * 11位大陆手机号码
     */
    public static boolean validatePhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    /**
     * 手机号中间四位显示为 ****，不是手机号时原样返回
     */
    public static String ellipsesTel(String phone) {
        if (!validatePhoneNum(phone)) {
            return phone;
        }
        // Keeps the first three and last four digits, so 11 digits become 3 digits, ****, 4
        // digits.
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /**
     * 15位身份证号，或18位身份证号（最后一位校验码按 GB 11643 计算，可为 X）
     */
    public static boolean isIDCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // 15-digit IDs pass on format alone; no checksum is applied to them.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // The pattern has already proved that the first 17 chars are digits, so subtracting
            // '0' gives their values 0 to 9.
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHT[i];
        }
        // For a sum of 189, 189 % 11 = 2, so the last char must be 'X'; toUpperCase lets 'x' pass
        // too.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK[sum % 11];
    }
}
