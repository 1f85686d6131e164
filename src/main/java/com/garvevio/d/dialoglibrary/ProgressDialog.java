package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * Waiting dialog: a spinning progress bar with an optional line of text below it. Back and outside
 * taps do not close it; the caller closes it with setDisplay(false).
 */
public class ProgressDialog {

    public Dialog mDialog;
    private TextView hint;

    public ProgressDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_progress, null);
        hint = (TextView) view.findViewById(R.id.progress_hint);
        mDialog = new Dialog(context, R.style.ShadowDialog);
        mDialog.setContentView(view);
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
    }

    public ProgressDialog setHint(String text) {
        hint.setText(text);
        return this;
    }

    public ProgressDialog setDisplay(boolean flag) {
        if (flag) mDialog.show();
        else if (mDialog.isShowing()) mDialog.dismiss();
        return this;
    }
}
