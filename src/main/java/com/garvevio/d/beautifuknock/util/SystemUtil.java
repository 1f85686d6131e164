/*
 * Returns the device model and the Android release string from Build.
 */
package com.garvevio.d.beautifuknock.util;

import android.os.Build;

/**
 * 手机系统信息
 */
public class SystemUtil {
    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
