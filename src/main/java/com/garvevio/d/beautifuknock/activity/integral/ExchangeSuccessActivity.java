/*
 * Confirms a completed exchange. initEvent reads the order code, points and money that
 * ExchangeDetailsActivity put in the intent as strings, and shows them. It also wires two buttons
 * that open a new IntegralMallActivity or an ExchangeRecordActivity. Neither button finishes this
 * screen, so it stays on the back stack.
 */
package com.garvevio.d.beautifuknock.activity.integral;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

public class ExchangeSuccessActivity extends BaseActivity {

    private HeadView mExchange_success_head;
    private TextView mExchange_success_tv;
    private TextView mExchange_success_tv_no;
    private TextView mExchange_success_tv_money;
    private TextView mExchange_success_tv_num;
    private Button mExchange_success_go;
    private Button mExchange_success_record;

    /**
     * 绑定控件
     */
    private void bindViews() {
        mExchange_success_head = (HeadView) findViewById(R.id.exchange_success_head);
        mExchange_success_tv = (TextView) findViewById(R.id.exchange_success_tv);
        mExchange_success_tv_no = (TextView) findViewById(R.id.exchange_success_tv_no);
        mExchange_success_tv_money = (TextView) findViewById(R.id.exchange_success_tv_money);
        mExchange_success_tv_num = (TextView) findViewById(R.id.exchange_success_tv_num);
        mExchange_success_go = (Button) findViewById(R.id.exchange_success_go);
        mExchange_success_record = (Button) findViewById(R.id.exchange_success_record);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exchange_success);

        bindViews();
        setTheme();

    }

    @Override
    protected void initEvent() {
        //标题
        mExchange_success_head.setTitle(getString(R.string.exchange_detail))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });
        // These keys must match the ones written in ExchangeDetailsActivity.exchange. A missing
        // key yields null from getStringExtra.
        String code = getIntent().getStringExtra("integralorderbean_code");
        String integral = getIntent().getStringExtra("integralorderbean_integral");
        String money = getIntent().getStringExtra("integralorderbean_money");
        mExchange_success_tv_no.setText(code);
        // The money is combined with a leading yen sign and the points with a trailing 积分 through
        // StringUtils.addString.
        mExchange_success_tv_money.setText(StringUtils.addString("￥", money));
        mExchange_success_tv_num.setText(StringUtils.addString(integral, "积分"));
        mExchange_success_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new mall screen, whose onResume loads the point balance again.
                UiUtils.startActivity(new Intent(ExchangeSuccessActivity.this, IntegralMallActivity.class));
            }
        });
        mExchange_success_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(ExchangeSuccessActivity.this, ExchangeRecordActivity.class));
            }
        });

    }




}
