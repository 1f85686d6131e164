/*
 * Shows the same prompt layout as CommonDialog: an optional icon, two text lines, and cancel and
 * confirm buttons, built in onCreate on the first show. Cancel closes the dialog and then calls
 * the CallBack. Confirm only calls the CallBackListener and leaves the dialog open, so the caller
 * decides when to close it, for example with setDisplay(false) or setDisplay2(false). Setters that
 * touch views need onCreate to have run first.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * 通用提示弹窗
 */
public class CommonDownDialog extends Dialog implements View.OnClickListener {
    private TextView hint, phone_hint_2, cancel, confirm;
    private ImageView image;
    private Window window;
    private View phone_confirm_view, phone_view;
    private LinearLayout phone_down_ll;
    /**
     * Used only in onCreate to size the window to the screen height less the status bar.
     */
    private Context context;


    public CommonDownDialog(Context context) {
        super(context, R.style.ShadowDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);//布局文件
        window = getWindow();
        //设定对话框位置
        int diaHeight = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
        // Height is the screen height minus the status bar, for example 1920 - 60 = 1860 px. A
        // result of 0 falls back to MATCH_PARENT.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, diaHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : diaHeight);
        window.setWindowAnimations(R.style.dialogAlpha);

        setCanceledOnTouchOutside(false);//点击屏幕不关闭弹窗

        // Views must be found before listeners are attached, so initViews runs before initEvents.
        initViews();
        initEvents();
    }

    /**
     * Sets only the back-key cancel flag, so it is the one setter that works before the dialog is
     * created.
     */
    public CommonDownDialog setCancel(Boolean flag) {
        setCancelable(flag);
        return this;
    }

    /**
     * 获取资源并初始化布局
     */
    private void initViews() {
        image = (ImageView) findViewById(R.id.phone_image);
        hint = (TextView) findViewById(R.id.phone_hint);
        phone_hint_2 = (TextView) findViewById(R.id.phone_hint_2);
        cancel = (TextView) findViewById(R.id.phone_cancel);
        confirm = (TextView) findViewById(R.id.phone_confirm);
        phone_confirm_view = findViewById(R.id.phone_confirm_view);
        phone_down_ll = (LinearLayout) findViewById(R.id.phone_down_ll);
        phone_view = findViewById(R.id.phone_view);

    }

    /**
     * 在按钮上添加监听事件
     */
    private void initEvents() {
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    public CommonDownDialog setImageIcon(int image_icon) {
        image.setVisibility(View.VISIBLE);
        image.setImageResource(image_icon);
        return this;
    }

    /**
     * 设置提示文字
     */
    public CommonDownDialog setTip(String text) {
        hint.setText(text);
        return this;
    }

    public CommonDownDialog setOk(String text) {
        confirm.setText(text);
        return this;
    }

    public CommonDownDialog setCancel(String text) {
        cancel.setText(text);
        return this;
    }

    /**
     * Sets the text and reveals the second hint line together.
     */
    public CommonDownDialog TextHint2(String text) {
        phone_hint_2.setVisibility(View.VISIBLE);
        phone_hint_2.setText(text);
        return this;
    }

    /**
     * Reading this view makes it visible as a side effect.
     */
    public TextView getPhone_hint_2() {
        phone_hint_2.setVisibility(View.VISIBLE);
        return phone_hint_2;
    }

    /**
     * Hides phone_view and phone_down_ll; nothing in this class restores them.
     */
    public CommonDownDialog deleDown() {
        phone_view.setVisibility(View.GONE);
        phone_down_ll.setVisibility(View.GONE);
        return this;
    }

    public TextView getHint() {
        return hint;
    }

    public TextView getConfirm() {
        return confirm;
    }

    public TextView getCancel() {
        return cancel;
    }

    public CommonDownDialog setGone() {
        phone_confirm_view.setVisibility(View.GONE);
        return this;
    }

    @Override
    public void onClick(View v) {
        // A click carries one id, so only one of these branches runs per click.
        if (v.getId() == R.id.phone_cancel) {
            // Dismisses first and then notifies, so CallBack.cancel runs with the dialog already
            // gone.
            setDisplay(false);
            if (callBack != null)
                callBack.cancel();
        }
        if (v.getId() == R.id.phone_confirm) {
            // No dismiss follows: after confirm the dialog stays up until the caller hides it.
            if (listener != null)
                listener.onPhoneClick();
        }
    }

    public CommonDownDialog setDisplay(boolean status) {
        if (status) {
            show();
        } else {
            if (isShowing())
                dismiss();
        }
        return this;
    }

    /**
     * Skips the isShowing check that setDisplay has and calls dismiss directly.
     */
    public CommonDownDialog setDisplay2(boolean status) {
        if (status) {
            show();
        } else {
            dismiss();
        }
        return this;
    }

    public CommonDownDialog setPhoneListener(CallBackListener listener) {
        this.listener = listener;
        return this;
    }

    private CallBackListener listener;

    public interface CallBackListener {
        void onPhoneClick();
    }

    public CommonDownDialog setCallBack(CallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    private CallBack callBack;

    /**
     * Its cancel does nothing by default; callers subclass it and override cancel to hear about
     * the cancel button.
     */
    public static class CallBack {
        public void cancel() {
        }
    }

}
