/*
 * Checks whether the soft keyboard is serving the focused view, and hides the keyboard from a
 * view's window.
 */
package com.garvevio.d.beautifuknock.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeybordS {

    /** 软键盘是否开着 (有焦点的输入框在接收输入) */
    public static boolean isSoftInputShow(Activity activity) {
        View focus = activity.getWindow().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns false when nothing has focus or the input method service is unavailable.
        return focus != null && imm != null && imm.isActive(focus);
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view must be attached, because its window token identifies the window. Flag 0
            // hides the keyboard even if the user opened it explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
