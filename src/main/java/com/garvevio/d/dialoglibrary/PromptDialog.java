/*
 * Builds a confirm/cancel prompt Dialog from the dialog_prompt layout, with a title, a hint and
 * two tappable text views. The setters change texts and colours and return this, so calls can be
 * chained before setDisplay(true) shows the dialog. A confirm tap calls
 * PromptListener.onPromptClick, when a listener is set, and then closes the dialog; a cancel tap
 * only closes it. Outside touches don't close it. Its window fills the width and the screen height
 * less the status bar.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

public class PromptDialog implements View.OnClickListener {

    /**
     * Kept so the int overloads of setTitle and setHint can resolve string resource ids.
     */
    private Context context;

    public Dialog mDialog;
    private LinearLayout prompt_co_ll;
    private View prompt_co_ll_v;
    private TextView title, hint, cancel, confirm;

    private PromptListener listener;

    public PromptDialog(Context context) {

        this.context = context;

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);

        title = (TextView) view.findViewById(R.id.prompt_title);
        hint = (TextView) view.findViewById(R.id.prompt_hint);
        cancel = (TextView) view.findViewById(R.id.prompt_cancel);
        confirm = (TextView) view.findViewById(R.id.prompt_confirm);

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);

        mDialog = new Dialog(context, R.style.ShadowDialog);
        mDialog.setContentView(view);

        int heightPixels = Tools.getScreenHeight(context);
        int statusBarHeights = Tools.getStatusBarHeight(context);
        int deviceHeight = heightPixels - statusBarHeights;

        Window dialogWindow = mDialog.getWindow();
        // If screen height minus status bar comes to 0, the height falls back to MATCH_PARENT
        // instead of a zero-height window.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : deviceHeight);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.prompt_cancel) {
            mDialog.dismiss();
        }

        if (view.getId() == R.id.prompt_confirm) {

            if (listener != null) listener.onPromptClick();

            mDialog.dismiss();
        }
    }

    public PromptDialog setTitle(String content) {
        title.setText(content);
        return this;
    }

    public PromptDialog setTitle(int resId) {
        title.setText(context.getResources().getString(resId));
        return this;
    }

    public PromptDialog setHint(String content) {
        hint.setText(content);
        return this;
    }

    public PromptDialog setHint(int resId) {
        hint.setText(context.getResources().getString(resId));
        return this;
    }

    /**
     * There is no text-only overload, unlike setConfirm. color is the colour int that
     * TextView.setTextColor takes, not a resource id.
     */
    public PromptDialog setCancel(String content, int color) {
        cancel.setText(content);
        cancel.setTextColor(color);
        return this;
    }

    public PromptDialog setConfirm(String content) {
        confirm.setText(content);
        return this;
    }

    public PromptDialog setConfirm(String content, int color) {
        confirm.setText(content);
        confirm.setTextColor(color);
        return this;
    }

    /**
     * Hidden views use GONE rather than INVISIBLE, so a hidden title or hint takes no space. Both
     * flags are applied on each call, so every call sets both views.
     */
    public void setDisplayStatus(boolean isTitle, boolean isHint) {

        if (isTitle) title.setVisibility(View.VISIBLE);
        else title.setVisibility(View.GONE);

        if (isHint) hint.setVisibility(View.VISIBLE);
        else hint.setVisibility(View.GONE);
    }

    public void setDisplay(boolean flag) {
        if (flag) mDialog.show();
        else if (mDialog.isShowing()) mDialog.dismiss();
    }

    public PromptDialog setPromptListener(PromptListener listener) {
        this.listener = listener;
        return this;
    }

    public interface PromptListener {
        void onPromptClick();
    }
}
