/*
 * Shows a short toast through the application context, so no activity is needed.
 */
package com.garvevio.d.beautifuknock.util;

import android.widget.Toast;

/**
 * 吐司
 */
public class ToastUtils {
    public static void show(String msg) {
        Toast.makeText(UiUtils.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
