/*
 * Reads and writes one private SharedPreferences file for the SDK; each call fetches the file
 * again from the given context, and writes use commit, which blocks until the value is saved.
 */
package com.bradalin.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的SharedPreferences读写
 */
public class PreferencesUtils {
    private static final String PREFERENCE_NAME = "ablecloud";

    private static SharedPreferences getSP(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return getSP(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        getSP(context).edit().putString(key, value).commit();
    }

    /**
     * 没有保存过时返回-1
     */
    public static long getLong(Context context, String key) {
        // With the -1 default, "never saved" can be told apart only when -1 is never stored as a
        // real value.
        return getLong(context, key, -1);
    }

    public static long getLong(Context context, String key, long defValue) {
        return getSP(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        getSP(context).edit().putLong(key, value).commit();
    }
}
