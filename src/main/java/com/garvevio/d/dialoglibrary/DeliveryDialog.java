/*
 * Lets the user pick a delivery mode from two radio buttons and confirm it; per the class note, 0
 * means pickup and 1 means delivery. Checking a button stores its code in status. The confirm
 * button passes status to the DeliveryListener and closes the dialog. The views exist only after
 * onCreate, which runs on the first show, and the window animates up from the bottom.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevio.d.dialoglibrary.utils.Tools;

/**
 * 配送方式 0为自提 1为送货
 */

public class DeliveryDialog extends Dialog {
    /**
     * Starts at 0 by Java default, so confirming without touching the radios reports mode 0.
     */
    int status;//选取值
    Context context;

    RadioGroup mode;

    RadioButton mode1, mode2;

    Button btn;

    public DeliveryDialog(Context context) {
        super(context, R.style.ShadowDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delivery);
        Window window = getWindow();
        //设定对话框位置
        int diaHeight = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
        // Height is the screen height minus the status bar. A result of 0 falls back to
        // MATCH_PARENT.
        window.setLayout(WindowManager.LayoutParams.FILL_PARENT, diaHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : diaHeight);
        window.setWindowAnimations(R.style.dialogAnimBottom);//从底部弹起动画

        setCanceledOnTouchOutside(false);//点击屏幕不关闭弹窗

        initViews();
    }

    private void initViews() {
        mode = (RadioGroup) findViewById(R.id.delivery_mode);
        btn = (Button) findViewById(R.id.delivery_btn);

        mode1 = (RadioButton) findViewById(R.id.delivery_mode_1);
        mode2 = (RadioButton) findViewById(R.id.delivery_mode_2);

        mode.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each radio id maps to one code: delivery_mode_1 gives 0 and delivery_mode_2
                // gives 1; any other id leaves status unchanged.
                if (i == R.id.delivery_mode_1) {
                    mode1.setChecked(true);
                    status = 0;
                }
                if (i == R.id.delivery_mode_2) {
                    mode2.setChecked(true);
                    status = 1;
                }
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; without one, confirm only closes the dialog.
                if (listener != null)
                    listener.onDeliveryClick(status);
                setDisplay(false);
            }
        });
    }

    /**
     * Returns the last chosen code, which keeps its value across showings because nothing resets
     * it.
     */
    public int getStatus() {
        return status;
    }


    public DeliveryDialog setDisplay(boolean status) {
        if (status) {
            show();
        } else {
            // Guarded so hiding an already hidden dialog is a no-op.
            if (isShowing())
                dismiss();
        }
        return this;
    }


    private DeliveryListener listener;

    public interface DeliveryListener {
        void onDeliveryClick(int mode);
    }

    public void setDeliveryListener(DeliveryListener listener) {
        this.listener = listener;
    }


}
