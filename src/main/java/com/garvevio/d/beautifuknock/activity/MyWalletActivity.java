/*
 * Shows the user's wallet: balance, VIP level and buttons that lead to the recharge list. Each
 * onResume fetches the user's base info through HttpTools.getMessage, parses it and passes it to
 * setData. setData fills the views, stores the rank and attaches the button listeners. The
 * header's right action opens balance details, and a failed fetch leaves the views as they were.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.BaseInfoBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;

public class MyWalletActivity extends BaseActivity {

    private HeadView mWallet_head;
    private TextView mWallet_hint;
    private TextView mWallet_balance;
    private TextView mWallet_vip;
    private Button mWallet_recharge;
    private Button mWallet_small;

    private void bindViews() {
        mWallet_head = (HeadView) findViewById(R.id.wallet_head);
        mWallet_hint = (TextView) findViewById(R.id.wallet_hint);
        mWallet_balance = (TextView) findViewById(R.id.wallet_balance);
        mWallet_vip = (TextView) findViewById(R.id.wallet_vip);
        mWallet_recharge = (Button) findViewById(R.id.wallet_recharge);
        mWallet_small = (Button) findViewById(R.id.wallet_small);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_wallet);
        setTheme();
        bindViews();
    }

    @Override
    protected void initEvent() {
        mWallet_head.setTitle(getString(R.string.my_wallet))
                .setRight(getString(R.string.wall_detail));
        mWallet_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void right() {

                // Started with the context from UiUtils rather than this activity.
                UiUtils.startActivity(new Intent(UiUtils.getContext(), BalanceDetailsActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        HttpTools.getMessage(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                // The callback result is turned into a string and parsed as BaseInfoBean before
                // its info reaches setData.
                BaseInfoBean baseInfoBean = new Gson().fromJson(StringUtils.toString(object),BaseInfoBean.class);
                setData(baseInfoBean.getInfo());
            }

            @Override
            public void fail() {

            }
        });
    }

    private void setData(BaseInfoBean.InfoBean info) {

        mWallet_balance.setText("￥" + String.valueOf(info.getMoney()));
        int rank = info.getRank();
        // The rank is stored in SPUtils under "user_rank" on every refresh.
        SPUtils.put("user_rank", rank);
        // Rank 0 shows the hint, the label VIP0 and the recharge text. Any other rank, for example
        // 3, shows VIP3 and makes the second button visible.
        if (rank == 0) {
            //V0
            mWallet_hint.setVisibility(View.VISIBLE);
            mWallet_vip.setText("VIP0");
            mWallet_recharge.setText(R.string.me_recharge);
        } else {
            mWallet_vip.setText("VIP" + rank);
            mWallet_small.setVisibility(View.VISIBLE);
        }
        // Listeners are set on every refresh; setOnClickListener replaces the previous one, so
        // repeated resumes do not stack handlers.
        mWallet_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MyWalletActivity.this,RechargeListActivity.class);
                // The extra value tells RechargeListActivity which button opened it:
                // "mWallet_recharge" here and "mWallet_small" from the dialog.
                it.putExtra("RechargeListActivity","mWallet_recharge");
                UiUtils.startActivity(it);
            }
        });

        mWallet_small.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming the dialog opens the recharge list with "mWallet_small" as the extra.
                new CommonDialog(MyWalletActivity.this)
                        .setDisplay(true)
                        .setTip(getString(R.string.low_recharge))
                        .TextHint2(getString(R.string.recharge_vip_discount))
                        .setOk(getString(R.string.go))
                        .setPhoneListener(new CommonDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                                Intent it = new Intent(MyWalletActivity.this,RechargeListActivity.class);
                                it.putExtra("RechargeListActivity","mWallet_small");
                                UiUtils.startActivity(it);
                            }
                        });
            }
        });
    }

}
