/*
 * Shows the outcome of a payment from the string extra "alipaymentactivity". "success" shows the
 * success icon and text, and "fail" shows the failure icon, text and two buttons. Any other value,
 * or a missing extra, leaves the layout's defaults in place. The header's right action goes to
 * MainActivity, and its quit image is hidden.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

public class PayResultActivity extends BaseActivity {

    private HeadView mPay_result_head;
    private ImageView mPay_result_ic;
    private TextView mPay_result_tv;
    private TextView mPay_result_tv_msg;
    private Button mPay_result_btn_again;
    private Button mPay_result_btn_look;
    private LinearLayout pay_down;

    private void bindViews() {
        mPay_result_head = (HeadView) findViewById(R.id.pay_result_head);
        mPay_result_ic = (ImageView) findViewById(R.id.pay_result_ic);
        mPay_result_tv = (TextView) findViewById(R.id.pay_result_tv);
        mPay_result_tv_msg = (TextView) findViewById(R.id.pay_result_tv_msg);
        mPay_result_btn_again = (Button) findViewById(R.id.pay_result_btn_again);
        mPay_result_btn_look = (Button) findViewById(R.id.pay_result_btn_look);
        pay_down = CommonUtils.f(this, R.id.pay_down);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay_result);
        bindViews();
        setTheme();


    }

    @Override
    protected void initEvent() {
        String result = getIntent().getStringExtra("alipaymentactivity");
        // equals is called on the literal, so a null extra matches neither branch.
        if ("success".equals(result)) {
            mPay_result_tv.setText("支付成功!");
            mPay_result_ic.setImageResource(R.mipmap.image_success);
            mPay_result_tv_msg.setText("您的订单受理已经成功,感谢您的购买!");

        } else if ("fail".equals(result)) {
            mPay_result_tv.setText("支付失败!");
            mPay_result_ic.setImageResource(R.mipmap.image_fail);
            mPay_result_tv_msg.setText("您的订单受理失败，请重新下单!");
            // The retry and home buttons are shown only on failure.
            pay_down.setVisibility(View.VISIBLE);
            mPay_result_btn_again.setText("重新支付");
            mPay_result_btn_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry only closes this screen, returning to the previous activity on the
                    // back stack.
                    finish();
                }
            });
            mPay_result_btn_look.setText("返回主页面");
            mPay_result_btn_look.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going home starts MainActivity and finishes this screen.
                    UiUtils.startActivity(new Intent(PayResultActivity.this, MainActivity.class));
                    finish();
                }
            });
        }

        mPay_result_head.setTitle("支付页面")
                .setRightText("完成")
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void right() {
                        // Unlike the failure button, this does not finish the current screen.
                        UiUtils.startActivity(new Intent(PayResultActivity.this, MainActivity.class));
                    }
                })
                .getQuitImg().setVisibility(View.INVISIBLE);
    }

}
