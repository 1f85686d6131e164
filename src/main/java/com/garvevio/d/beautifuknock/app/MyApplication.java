/*
 * Keeps the application Context in a static field set in onCreate, so code without a Context of
 * its own can get one through getContext.
 */
package com.garvevio.d.beautifuknock.app;

import android.app.Application;
import android.content.Context;

/**
 * 应用: 给 UiUtils 提供全局 Context
 */
public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        // Returns null if called before Application.onCreate has run.
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }
}
