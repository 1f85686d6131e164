/*
 * Controls the status bar: a transparent or tinted color with content drawn beneath it, dark icons
 * on a light bar, full screen, and extra top space so headers clear the bar. immersive is the
 * shared step; darkMode and setTranslucentImageHeader call it with their own colors.
 * getStatusBarHeight supplies the offset used by setPaddingSmart and CommonUtils.setTop.
 */
package com.garvevio.d.beautifuknock.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: 沉浸式, 全屏, 颜色, 以及给顶部控件让出状态栏高度
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Reads the platform's status_bar_height dimension and returns 0 if that resource is
        // absent.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** 透明状态栏, 内容延伸到状态栏下 */
    public static void immersive(Activity activity) {
        immersive(activity.getWindow(), Color.TRANSPARENT);
    }

    private static void immersive(Window window, int color) {
        // Below API 21 the window is left unchanged. The translucent flag is cleared and
        // bar-background drawing is enabled because setStatusBarColor has no effect otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // Existing UI flags are kept. LAYOUT_FULLSCREEN lays content out under the status bar,
            // and LAYOUT_STABLE keeps the insets from changing as bars show or hide.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** 状态栏深色文字 */
    public static void darkMode(Activity activity) {
        darkMode(activity, Color.TRANSPARENT, 0f);
    }

    public static void darkMode(Activity activity, int color, float alpha) {
        Window window = activity.getWindow();
        // alpha runs from 0 to 1 and replaces the color's own alpha. Example: 0.5 gives
        // Math.round(127.5) = 128.
        int a = Math.round(alpha * 255);
        immersive(window, Color.argb(a, Color.red(color), Color.green(color), Color.blue(color)));
        // Dark status bar icons exist only from API 23; earlier versions still get the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** 给顶部控件加上状态栏高度的上内边距 */
    public static void setPaddingSmart(Activity activity, View view) {
        int h = getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only fixed heights grow. MATCH_PARENT and WRAP_CONTENT are negative, so they are
        // skipped. The height is changed in place and takes effect in the layout pass that
        // setPadding requests. Each call adds the offset again.
        if (lp != null && lp.height > 0) {
            lp.height += h;
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + h, view.getPaddingRight(), view.getPaddingBottom());
    }

    /** 图片头部的详情页: 透明状态栏, Toolbar 让出状态栏高度 */
    public static void setTranslucentImageHeader(Activity activity, int alpha, Toolbar toolbar) {
        // alpha runs from 0 to 255 over black; 0 leaves the bar fully transparent.
        immersive(activity.getWindow(), Color.argb(alpha, 0, 0, 0));
        if (toolbar != null) {
            setPaddingSmart(activity, toolbar);
        }
    }
}
