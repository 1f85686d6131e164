/*
 * Drives an update prompt that turns into a download progress view and then into an install
 * prompt. getText switches the layout to its progress state and disables confirm. finish switches
 * it back with a completion message and confirm enabled again. Between the two, callers update the
 * bar and the text through getProgress and the TextView that getText returns. Cancel closes the
 * dialog and then calls the CallBack, while confirm calls the listener and leaves the dialog open.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * 通用下载弹窗
 */
public class DownLoadDialog extends Dialog implements View.OnClickListener {
    private TextView mDown_hint, mDown_cancel, mDown_confirm, mDown_hint_progress;
    private LinearLayout mDown_progress_ll, mDown_ll_hint;
    private ProgressBar mDown_progress;
    private Window window;
    /**
     * Must be set before create is called, because onCreate reads it to size the window.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download);//布局文件
        window = getWindow();
        //设定对话框位置
        int diaHeight = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
        // Height is the screen height minus the status bar. A result of 0 falls back to
        // MATCH_PARENT.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, diaHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : diaHeight);
        window.setWindowAnimations(R.style.dialogAlpha);

        setCanceledOnTouchOutside(false);//点击屏幕不关闭弹窗
        // Also turns off back-key dismissal, so by default the dialog closes only through its
        // cancel button or setDisplay(false).
        setCancelable(false);
        initViews();
        initEvents();
    }

    /**
     * This sets the same flag onCreate sets to false; onCreate runs in the constructor, so this wins.
     */
    public DownLoadDialog setCancel(Boolean flag) {
        setCancelable(flag);
        return this;
    }

    /**
     * 获取资源并初始化布局
     */
    private void initViews() {
        // All lookups live in bindViews, which must run before initEvents attaches the listeners.
        bindViews();
    }

    /**
     * 在按钮上添加监听事件
     */
    private void initEvents() {
        mDown_cancel.setOnClickListener(this);
        mDown_confirm.setOnClickListener(this);
    }

    /**
     * 设置提示文字
     */
    public DownLoadDialog setTip(String tips) {
        mDown_hint.setText(tips);
        return this;
    }

    public DownLoadDialog setOk(String text) {
        mDown_confirm.setText(text);
        return this;
    }

    public DownLoadDialog setCancel(String text) {
        mDown_cancel.setText(text);
        return this;
    }


    public TextView getCancel() {
        return mDown_cancel;
    }



    @Override
    public void onClick(View view) {
        // Cancel hides the dialog first, then tells the CallBack.
        if (view.getId() == R.id.down_cancel) {
            setDisplay(false);
            if (callBack != null)
                callBack.cancel();
        }
        // Confirm only notifies the listener and keeps the dialog open; the same button is pressed
        // again after finish re-enables it.
        if (view.getId() == R.id.down_confirm) {
            if (listener != null)
                listener.onPhoneClick();
        }
    }

    public ProgressBar getProgress() {
        return mDown_progress;
    }

    /**
     * Named as a getter but changes state: it hides the hint row, shows the progress row, and
     * greys out and disables confirm with an updating label, then returns the progress text view.
     */
    public TextView getText() {
        mDown_ll_hint.setVisibility(View.GONE);
        mDown_progress_ll.setVisibility(View.VISIBLE);
        mDown_confirm.setEnabled(false);
        mDown_confirm.setText("更新中...");
        mDown_confirm.setTextColor(Color.WHITE);
        mDown_confirm.setBackgroundColor(Color.DKGRAY);
        return mDown_hint_progress;
    }

    /**
     * Reverses getText: it shows the hint row with a done message, hides the progress row, and
     * enables confirm again with black text on white.
     */
    public DownLoadDialog finish() {
        mDown_ll_hint.setVisibility(View.VISIBLE);
        mDown_hint.setText("更新完成,是否安装?");
        mDown_progress_ll.setVisibility(View.GONE);
        mDown_confirm.setEnabled(true);
        mDown_confirm.setTextColor(Color.BLACK);
        mDown_confirm.setBackgroundColor(Color.WHITE);
        return this;
    }


    public DownLoadDialog setDisplay(boolean status) {
        if (status) {
            show();
        } else {
            // Guarded so hiding an already hidden dialog does nothing.
            if (isShowing())
                dismiss();
        }
        return this;
    }


    public DownLoadDialog setPhoneListener(CallBackListener listener) {
        this.listener = listener;
        return this;
    }

    private CallBackListener listener;

    public interface CallBackListener {
        void onPhoneClick();
    }

    public DownLoadDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    private CallBack callBack;

    /**
     * The empty cancel is the default; subclass and override it to react to the cancel button.
     */
    public static class CallBack {
        public void cancel() {
        }
    }

    private void bindViews() {
        mDown_hint = (TextView) findViewById(R.id.down_hint);
        mDown_progress = (ProgressBar) findViewById(R.id.down_progress);
        mDown_cancel = (TextView) findViewById(R.id.down_cancel);
        mDown_confirm = (TextView) findViewById(R.id.down_confirm);
        mDown_hint_progress = (TextView) findViewById(R.id.down_hint_progress);
        mDown_progress_ll = (LinearLayout) findViewById(R.id.down_progress_ll);
        mDown_ll_hint = (LinearLayout) findViewById(R.id.down_ll_hint);
    }


    /**
     * The context is kept so onCreate can compute the window height. onCreate runs here, so the
     * setters can be chained before setDisplay(true).
     */
    public DownLoadDialog(Context context) {
        super(context, R.style.ShadowDialog);
        this.context = context;
        create();
    }
}
