/*
 * Sends SDK log lines to android.util.Log under one tag, behind one static switch that starts on
 * and can be flipped at any time.
 */
package com.solnevik.core.utils;

import android.util.Log;

/**
 * 日志工具，ZK_DEBUG 关闭时（LogicAction.setDebugMode）不输出
 */
public class LogUtil {

    private static final String TAG = "UnionSDK";
    /**
     * Starts true, so messages are printed until disableLog is called.
     */
    private static boolean sEnable = true;

    public static void enableLog() {
        sEnable = true;
    }

    public static void disableLog() {
        sEnable = false;
    }

    public static void d(String msg) {
        if (sEnable) {
            // String.valueOf turns a null message into "null" instead of passing null to Log.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (sEnable) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        if (sEnable) {
            Log.w(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (sEnable) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    /**
     * The only method that takes its own tag instead of the shared one.
     */
    public static void e(String tag, String msg) {
        if (sEnable) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
