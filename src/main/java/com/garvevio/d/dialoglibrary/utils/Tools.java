package com.garvevio.d.dialoglibrary.utils;

import android.content.Context;

/**
 * Screen measures the dialogs use to size their windows.
 */
public class Tools {

    /**
     * @return 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * @return 状态栏高度(px), 0 when the system names no such dimension
     */
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
