/*
 * Wraps a PopupWindow behind a builder. The builder's setters write into a private instance, and
 * create builds the PopupWindow once from those fields, so later field changes do not reach it.
 * showAsDropDown and dissmiss then act on that window.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉弹窗: 用 PopupWindowBuilder 设内容、大小和点外部是否关闭, create 后 showAsDropDown
 */
public class CustomPopWindow {
    private View mContentView;
    /**
     * Defaults are wrap-content size and dismissal on outside touch.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean mIsOutside = true;
    private PopupWindow mPopupWindow;
    private PopupWindow.OnDismissListener mOnDismissListener;

    private CustomPopWindow() {
    }

    private CustomPopWindow build() {
        mPopupWindow = new PopupWindow(mContentView, mWidth, mHeight);
        mPopupWindow.setOnDismissListener(mOnDismissListener);
        if (mIsOutside) {
            // 点外部关闭要有背景并可获得焦点
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Being focusable also lets the back key dismiss the popup, and the popup takes focus
            // from the window below.
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        } else {
            // When it is neither focusable nor outside-touchable, touches outside go to the window
            // below, and the popup stays open until dissmiss is called.
            mPopupWindow.setFocusable(false);
            mPopupWindow.setOutsideTouchable(false);
        }
        return this;
    }

    public CustomPopWindow showAsDropDown(View anchor) {
        if (mPopupWindow != null) {
            // Shows the popup below the anchor, aligned to its bottom-left corner.
            mPopupWindow.showAsDropDown(anchor);
        }
        return this;
    }

    public void dissmiss() {
        // The isShowing check makes repeated calls harmless.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /** view: 随弹窗改变状态的控件 (如箭头), 由调用方复原; 这里只关闭弹窗 */
    public void dissmiss(View view) {
        dissmiss();
    }

    public static class PopupWindowBuilder {
        /**
         * Each builder owns one instance, and calling create again builds a new PopupWindow on
         * that same instance.
         */
        private CustomPopWindow mCustomPopWindow;

        /** 弹窗内容由 setView 给出, context 只为与调用方一致 */
        public PopupWindowBuilder(Context context) {
            mCustomPopWindow = new CustomPopWindow();
        }

        public PopupWindowBuilder setView(View view) {
            mCustomPopWindow.mContentView = view;
            return this;
        }

        public PopupWindowBuilder size(int width, int height) {
            mCustomPopWindow.mWidth = width;
            mCustomPopWindow.mHeight = height;
            return this;
        }

        public PopupWindowBuilder enableOutsideTouchableDissmiss(boolean dissmiss) {
            mCustomPopWindow.mIsOutside = dissmiss;
            return this;
        }

        /** 弹窗关闭时回调, 不论由哪种方式关闭 (点外部、返回键或 dissmiss) */
        public PopupWindowBuilder setOnDissmissListener(PopupWindow.OnDismissListener listener) {
            mCustomPopWindow.mOnDismissListener = listener;
            return this;
        }

        public CustomPopWindow create() {
            return mCustomPopWindow.build();
        }
    }
}
