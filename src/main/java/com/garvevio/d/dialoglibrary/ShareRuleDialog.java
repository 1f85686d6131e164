/*
 * A Dialog subclass that shows a fixed block of share-reward rules, with a close icon and a button
 * that both just hide it. Its views are looked up in onCreate, which Dialog runs on the first
 * show, so the view fields stay null until then. The window fills the width and the screen height
 * less the status bar. It also fades with the dialogAlpha animation style and ignores outside
 * touches.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.utils.Tools;

public class ShareRuleDialog extends Dialog implements View.OnClickListener {

    private Context context;

    private ImageButton close;
    private TextView rule;
    private Button btn;

    /**
     * Five numbered rules joined with \n, so the TextView shows one rule per line. initEvents puts
     * this text into the rule view.
     */
    private String ruleText = "1.如果您的闺蜜从未在示例优家APP平台下单，则可以领取您分享的“闺蜜25元优惠券”，优惠券有效期为一个月；\n" +
            "2.您的闺蜜只要完成领券后在一个月内消费并使用了本次活动优惠券，您可以领取25元代金券，该优惠券实时到账，可在“我的优惠券”中查看，使用期限为一个月；\n" +
            "3.分享有礼可根据人数进行累加；\n" +
            "4.拥有相同账户（手机号、设备、银行卡、支付账户）均视为同一用户，仅对首次在APP下单的闺蜜及分享者进行返券活动；\n" +
            "5.一经发现任何违规获取示例优家优惠券的行为， 不予发放任何优惠券，追究法律责任。";

    public ShareRuleDialog(Context ct) {
        super(ct, R.style.ShadowDialog);
        this.context = ct;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_sharerule);
        Window window = getWindow();

        int heightPixels = Tools.getScreenHeight(context);
        int statusBarHeights = Tools.getStatusBarHeight(context);
        int deviceHeight = heightPixels - statusBarHeights;
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, deviceHeight == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : deviceHeight);//设置窗体高度
        window.setWindowAnimations(R.style.dialogAlpha);  //添加动画
        setCanceledOnTouchOutside(false);

        // initViews must run first, because initEvents sets listeners and text on the fields that
        // initViews assigns.
        initViews();
        initEvents();
    }

    private void initViews() {
        close = (ImageButton) findViewById(R.id.sharerule_close);
        rule = (TextView) findViewById(R.id.sharerule_rule);
        btn = (Button) findViewById(R.id.sharerule_btn);
    }

    private void initEvents() {
        close.setOnClickListener(this);
        btn.setOnClickListener(this);
        rule.setText(ruleText);
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.sharerule_close) {
            setDisplay(false);
        }
        if (view.getId() == R.id.sharerule_btn) {
            setDisplay(false);
        }

    }

    public void setDisplay(boolean flag) {
        // Dismiss is only called while the dialog is showing, so passing false to a closed dialog
        // does nothing.
        if (flag) show();
        else if (isShowing()) dismiss();
    }

}
