/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.altetor.contraction.util;

import android.util.Log;

/**
 * 调试日志
 */
public class LogUtil {

    private static final String TAG = "Altetor";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
