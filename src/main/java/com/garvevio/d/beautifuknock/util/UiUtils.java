package com.garvevio.d.beautifuknock.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.app.MyApplication;
import com.garvevio.d.beautifuknock.holder.StatusHolder;

/**
 * 界面工具: 全局 Context, 启动页面, 填充布局
 */
public class UiUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return MyApplication.getContext();
    }

    public static Resources getResource() {
        return getContext().getResources();
    }

    public static String[] getStringArray(int id) {
        return getResource().getStringArray(id);
    }

    public static View inflate(int layoutId) {
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    /** 从非 Activity 的 Context 启动, 所以带 NEW_TASK */
    public static void startActivity(Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /** Bundle 以 "bundle" 传递, WebActivity 由此读取 */
    public static void startActivity(Intent intent, Bundle bundle) {
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }

    public static int dip2px(float dip) {
        return (int) (dip * getResource().getDisplayMetrics().density + 0.5f);
    }

    public static void setVisibility(boolean visible, View view) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** 把加载/空/错误状态层盖在列表上 (碎片重建视图时, 先从旧的布局上取下) */
    public static void setPosition(StatusHolder statusHolder, ViewGroup parent) {
        if (statusHolder.getContentView().getParent() instanceof ViewGroup) {
            ((ViewGroup) statusHolder.getContentView().getParent()).removeView(statusHolder.getContentView());
        }
        parent.addView(statusHolder.getContentView(),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** 排序栏: 第一个为选中项, 其余两个恢复 */
    public static void setFontColor(ImageView selected, ImageView other1, ImageView other2,
                                    TextView selectedTv, TextView otherTv1, TextView otherTv2) {
        selected.setVisibility(View.VISIBLE);
        other1.setVisibility(View.GONE);
        other2.setVisibility(View.GONE);
        selectedTv.setTextColor(getResource().getColor(R.color.yellow_12));
        otherTv1.setTextColor(getResource().getColor(R.color.black));
        otherTv2.setTextColor(getResource().getColor(R.color.black));
    }
}
