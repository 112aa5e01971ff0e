/*
 * XORs the UTF-8 bytes of a string with a fixed byte key, repeating the key along the data, and
 * returns raw bytes; applying the same XOR again restores the input.
 */
package com.solnevik.core.utils;

import java.io.UnsupportedEncodingException;

/**
 * 请求头加密：UTF-8 字节逐个与密钥循环异或，结果由 HeadUtils 再做 Base64。
 */
public class SoUtils {

    static final byte[] KEY = {0x7b, 0x0f, 0x79, 0x7C, 0x11, 0x1C, 0x73, 0x73};

    public static byte[] XorEncryptAndBaseNew(String content) {
        byte[] data;
        try {
            data = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            // i % KEY.length cycles the key: with 8 key bytes, the ninth data byte (i = 8) uses
            // key byte 0 again.
            result[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return result;
    }
}
