/*
 * Gives every screen the same start-up order and a shared list of live activities. onCreate
 * registers the activity and then calls initViews before initEvent, so events can use views that
 * initViews has set up. onDestroy unregisters the activity, and killAll finishes whatever is still
 * registered.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.garvevio.d.beautifuknock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面基类: onCreate 里先 initViews 再 initEvent; 记下打开的页面以便 killAll 退出应用
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Static, so it outlives each activity and keeps a strong reference to each one until
     * onDestroy or killAll removes it.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ACTIVITIES.add(this);
        initViews();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        ACTIVITIES.remove(this);
        super.onDestroy();
    }

    protected abstract void initViews();

    protected void initEvent() {
    }

    /** 状态栏用标题栏的颜色 */
    protected void setTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.main_bg));
        }
    }

    /** 关闭所有页面, 退出应用 */
    public static void killAll() {
        // Loops over a copy so the loop is not disturbed if the list changes while activities are
        // finishing.
        for (Activity activity : new ArrayList<>(ACTIVITIES)) {
            activity.finish();
        }
        // Empties the list at once, so the later onDestroy calls find nothing left to remove.
        ACTIVITIES.clear();
    }
}
