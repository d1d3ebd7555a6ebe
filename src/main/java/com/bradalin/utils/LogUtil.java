/*
 * Thin wrapper that passes debug messages to Android's Log.d with the given tag.
 */
package com.bradalin.utils;

import android.util.Log;

/**
 * SDK日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
