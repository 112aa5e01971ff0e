/*
 * Reads and writes simple values in one private SharedPreferences file. Each call fetches the file
 * again from the Context, and writes use apply, so they return at once while the disk write is
 * queued.
 */
package com.solnevik.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地配置（SharedPreferences），未保存的值读出为 ""、false、0；与 anycore 共用 "user" 文件
 */
public class PreferenceUtil {

    private static final String FILE_NAME = "user";

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once, so a get straight after a put sees the new
        // value before the disk write ends.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // A missing key gives "", so a stored empty string and no value look the same.
        return getPreferences(context).getString(key, "");
    }

    public static void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void putInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // 0 doubles as "not set", so a stored 0 cannot be told apart from a missing key.
        return getPreferences(context).getInt(key, 0);
    }
}
