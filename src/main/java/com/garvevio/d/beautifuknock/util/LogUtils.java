/*
 * Writes log messages at error or debug level under one fixed tag.
 */
package com.garvevio.d.beautifuknock.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtils {
    private static final String TAG = "beautifuknock";

    public static void e(String msg) {
        // String.valueOf turns a null message into "null".
        Log.e(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
