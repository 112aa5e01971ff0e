/*
 * Thin wrappers over android.util.Log at four levels, plus an error variant that takes a tag
 * chosen by the caller.
 */
package com.solnevik.anycore.utils;

import android.util.Log;

/**
 * Log output of the anycore layer, all under one tag.
 */
public class LogUtil {
    private static final String TAG = "AnySDK";

    public static void d(String msg) {
        // String.valueOf logs a null message as the text "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
