/*
 * Wraps a default-theme Dialog from the dialog_top layout and places it at the top of the window,
 * with the top_dialog_ll row as its tap target. A tap calls Listener.click, when one is set, and
 * then closes the dialog. setDisplay(true) shows the dialog and starts a timer that closes it
 * after 15 seconds if it is still showing.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class TopDialog implements View.OnClickListener {

    private TextView tv;
    private ImageView iv;
    private LinearLayout ll;
    public Dialog mDialog;
    private Listener listener;

    public TopDialog(Context ct) {
        View view= LayoutInflater.from(ct).inflate(R.layout.dialog_top,null);
        iv = (ImageView) view.findViewById(R.id.top_dialog_iv);
        tv = (TextView) view.findViewById(R.id.top_dialog_tv);
        ll = (LinearLayout) view.findViewById(R.id.top_dialog_ll);
        ll.setOnClickListener(this);
        /**new一个Dialog实例，传入上下文**/
        mDialog=new Dialog(ct);
        /**把自定义的view传进去**/
        mDialog.setContentView(view);
        mDialog.getWindow().setGravity(Gravity.TOP);
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_dialog_ll) {
            // The listener runs before dismiss, so it still sees the dialog open.
            if (listener != null) listener.click();
            mDialog.dismiss();
        }
    }

    public TopDialog setDisplay(boolean flag) {
        if (flag) {
            mDialog.show();
            // A new Timer is created for each show. Its task runs on the Timer's own thread after
            // 15000 ms and dismisses the dialog only if it is still open at that moment.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mDialog.isShowing()) mDialog.dismiss();
                }
            }, 15000);
        }

        else if (mDialog.isShowing()) mDialog.dismiss();

        return this;
    }

    public void setTopListener(Listener listener) {
        this.listener = listener;
    }

    public void setCanceledOnTouchOutside(boolean flag) {
        mDialog.setCanceledOnTouchOutside(flag);
    }

    public interface Listener {
        void click();
    }

}
