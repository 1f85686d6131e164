/*
 * Shows a product dialog with a close button, an image, a price, a quantity picker and a confirm
 * button. It wraps a plain Dialog instead of extending one, so the layout is inflated and wired in
 * the constructor and the setters work right away. The picker reports each change to
 * onAddSubClick, which stores it in sum. The confirm button hands sum to the CommodityListener and
 * then closes the dialog.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;
import com.garvevio.d.dialoglibrary.view.MaxAddSubView;
import com.garvevio.d.dialoglibrary.view.RoundAngleImageView;

/**
 * 商品弹窗
 */

public class CommodityDialog implements View.OnClickListener, MaxAddSubView.AddSubListener {
    /**
     * Public so callers can reach the underlying Dialog directly; every show and hide in this
     * class goes through it.
     */
    public Dialog mDialog;

    private ImageButton close;
    private ImageView image;
    private TextView price, stock;
    private MaxAddSubView addSub;
    private Button btn;

    /**
     * Quantity last reported by the picker; starts at 1 and is changed only in onAddSubClick.
     */
    private int sum = 1;

    public CommodityDialog(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_commodity, null);

        close = (ImageButton) view.findViewById(R.id.commodity_close);
        image = (RoundAngleImageView) view.findViewById(R.id.commodity_image);
        price = (TextView) view.findViewById(R.id.commodity_price);
        stock = (TextView) view.findViewById(R.id.commodity_stock);
        addSub = (MaxAddSubView) view.findViewById(R.id.commodity_num);
        btn = (Button) view.findViewById(R.id.commodity_btn);

        close.setOnClickListener(this);
        btn.setOnClickListener(this);
        addSub.setAddSubListener(this);

        mDialog = new Dialog(context, R.style.ShadowDialog);
        mDialog.setContentView(view);
        //设定对话框位置
        int diaHeight = Tools.getScreenHeight(context) - Tools.getStatusBarHeight(context);
        Window w = mDialog.getWindow();
        // Height is the screen height minus the status bar, for example 1920 - 60 = 1860 px. If
        // the result is 0, it falls back to MATCH_PARENT.
        w.setLayout(WindowManager.LayoutParams.FILL_PARENT, diaHeight == 0 ? WindowManager.LayoutParams.MATCH_PARENT : diaHeight);
        //点击屏幕不关闭弹窗
        mDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.commodity_close)
            setDisplay(false);
        else if (view.getId() == R.id.commodity_btn) {
            // The listener is optional; with none set, confirm just closes the dialog.
            if (listener != null)
                listener.onCommodityClick(sum);
            setDisplay(false);
        }
    }

    @Override
    public void onAddSubClick(int sum) {
        this.sum = sum;
    }

    public CommodityDialog setDisplay(boolean status) {
        if (status) {
            // Each showing starts the picker view at 1 before the dialog appears.
            addSub.setNum(1);
            mDialog.show();
        } else {
            // Guarded so closing a dialog that is already hidden does nothing.
            if (mDialog.isShowing())
                mDialog.dismiss();
        }
        return this;
    }

    private CommodityListener listener;

    public interface CommodityListener {
        void onCommodityClick(int sum);
    }

    public void setCommodityListener(CommodityListener listener) {
        this.listener = listener;
    }

    public void setCanceledOnTouchOutside(boolean is) {
        mDialog.setCanceledOnTouchOutside(is);
    }

    /**
     * Exposes the image view so callers load the picture themselves; it is looked up as a
     * RoundAngleImageView.
     */
    public ImageView getImage() {
        return image;
    }

    public CommodityDialog setPrice(String text) {
        price.setText(text);
        return this;
    }

}
