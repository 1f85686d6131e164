/*
 * Lets a user start a group buy and pay for it. A PinTuanHolder builds the group list content that
 * sits in the frame layout. onResume fills it, onStop and the back button stop its timing, and
 * pull-to-refresh or a successful payment reloads it. The isOpen request decides what the action
 * button does: if info is "true" it only shows a notice, otherwise toOpen turns it into a login
 * check followed by a payment dialog. Picking a payment method calls open, which posts to the
 * openGroup endpoint and, on status 200, hands the payment code and server info to toPay.
 */
package com.garvevio.d.beautifuknock.activity.pintuan;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.holder.PinTuanHolder;
import com.garvevio.d.beautifuknock.network.HttpUtils;
import com.garvevio.d.beautifuknock.pay.PayUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.PayDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 商品拼团
 */

public class PintuanCommodityActivity extends BaseActivity {

    /**
     * Created in initEvent; the refresh, back, lifecycle and payment code all call into it.
     */
    private PinTuanHolder pinTuanHolder;
    private Button pintuancommodity_btn;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pintuan_commodity);
        setTheme();

        // The button's click behaviour is set only when this request answers, so until then this
        // class gives the button no listener.
        isOpen();
    }

    @Override
    protected void initEvent() {

        HeadView mPintuancommodity_head = (HeadView) CommonUtils.f(this, R.id.pintuancommodity_head);
        mPintuancommodity_head.setTitle(getString(R.string.pintuanshop))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        // Stops the holder's timing before leaving, as onStop also does.
                        pinTuanHolder.CancelTime();
                        finish();
                    }
                });


        SmartRefreshLayout pintuancommodity_sfl = (SmartRefreshLayout) CommonUtils.f(this, R.id.pintuancommodity_sfl);

        pintuancommodity_sfl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                pinTuanHolder.getNetData();

                // Called straight after getNetData returns rather than from a load callback, so
                // the refresh indicator does not wait for the reload.
                refreshlayout.finishRefresh();
            }
        });

        pinTuanHolder = new PinTuanHolder();

        FrameLayout fl = (FrameLayout) CommonUtils.f(this, R.id.pintuancommodity_fl);
        // The holder's view is the page body, and the activity only supplies the container.
        fl.addView(pinTuanHolder.getContentView());

        pintuancommodity_btn = (Button) CommonUtils.f(this, R.id.pintuancommodity_btn);

    }

    /**
     * payType is the string code picked in toOpen: "0", "1" or "2". The client id, pay code and
     * device IP address are posted. A 200 status passes the response on to toPay, and any other
     * status shows the server message if it has one.
     */
    private void open(final String payType) {

        Map<String, String> map = new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());
        map.put("payType", payType);
        map.put("ip", HttpUtils.getIPAddress(true));

        CommonUtils.outMap(map);

        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/fightBillManager/openGroup").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {

                LogUtils.e("一键开团:" + response);

                HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);

                if (httpBean.getStatus() == 200) {

                    toPay(payType, httpBean);

                } else {
                    if (!StringUtils.isEmpty(httpBean.getMessage())) {
                        ToastUtils.show(httpBean.getMessage());
                    }

                }

            }
        });

    }

    /**
     * 开团、参团后的支付: 支付宝 (成功刷新列表)、微信、余额
     */
    public void toPay(String payType, HttpBean httpBean) {

        // Only one of the three checks can match, since payType holds a single code. Only the code
        // "2" path gets a success callback, which reloads the list.
        if (payType.equals("2")) {

            PayUtils.getInstance().alipay(PintuanCommodityActivity.this, httpBean.getInfo().toString())
                    .setCallBack(new PayUtils.CallBack() {
                        @Override
                        public void success() {

                            pinTuanHolder.getNetData();
                        }

                        @Override
                        public void fail() {

                        }
                    });
        }
        if (payType.equals("1")) {

            // Code "1" passes the server info to genPayReq, and its result is not handled in this
            // class.
            PayUtils.getInstance().genPayReq(PintuanCommodityActivity.this, httpBean.getInfo().toString());
        }

        // Code "0" treats the openGroup success as the payment itself, showing a success toast and
        // reloading the list at once.
        if (payType.equals("0")) {

            ToastUtils.show("余额支付成功!");

            pinTuanHolder.getNetData();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with onResume: the holder is filled each time the screen returns and its timing
        // stops each time the screen is hidden.
        pinTuanHolder.CancelTime();
    }

    @Override
    protected void onResume() {
        super.onResume();
        pinTuanHolder.setData(this);
    }

    public void isOpen() {
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/fightBillManager/isOpen")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("是否能参团:" + response);

                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);

                        // With a non-200 status or a network error, no listener is set, so the
                        // button does nothing.
                        if (httpBean.getStatus() == 200) {

                            // info is compared as text, so only the exact string "true" takes this
                            // branch; any other text falls through to toOpen.
                            if ("true".equals(StringUtils.toString(httpBean.getInfo()))) {
                                pintuancommodity_btn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ToastUtils.show("每月10号之后不能开团...");
                                    }
                                });
                            } else {
                                toOpen();
                            }

                        }

                    }
                });
    }
    private void toOpen() {

        pintuancommodity_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Users who are not logged in are sent to LoginActivity instead of seeing the
                // payment dialog.
                if (CommonUtils.notLoginState()) {

                    UiUtils.startActivity(new Intent(PintuanCommodityActivity.this, LoginActivity.class));

                } else {
                    final PayDialog payDialog = new PayDialog(PintuanCommodityActivity.this);

                    payDialog.setDisplay(true)
                            .setPayListener(new PayDialog.PayListener() {
                                @Override
                                public void onPayClick(int btn, String pay) {

                                    // -1 means no request is sent. Button 1 opens a give-up
                                    // confirmation and leaves payType at -1, as does any button
                                    // number outside 1 to 4.
                                    int payType = -1;
                                    // Button numbers map to server codes: 2 to 0, 3 to 2 and 4 to
                                    // 1. Button 3, for example, posts payType "2" and later takes
                                    // the alipay path in toPay.
                                    switch (btn) {
                                        case 1:
                                            // Only cancel is handled here, and it shows the
                                            // payment dialog again so the user can pick a method.
                                            new CommonDialog(PintuanCommodityActivity.this)
                                                    .setDisplay(true)
                                                    .setImageIcon(R.mipmap.image_cry)
                                                    .setTip(UiUtils.getContext().getString(R.string.give_up_pay))
                                                    .setPhoneListener(new CommonDialog.CallBackListener() {
                                                        @Override
                                                        public void onPhoneClick() {

                                                        }
                                                    })
                                                    .setOk(PintuanCommodityActivity.this.getString(R.string.give_up))
                                                    .setCancel(PintuanCommodityActivity.this.getString(R.string.no_give_up))
                                                    .setCallBack(new CommonDialog.CallBack() {
                                                        @Override
                                                        public void cancel() {

                                                            payDialog.setDisplay(true);
                                                        }
                                                    });

                                            break;

                                        case 2:
                                            //余额支付
                                            payType = 0;
                                            break;
                                        case 3:
                                            //支付宝支付
                                            payType = 2;
                                            break;
                                        case 4:
                                            //微信支付
                                            payType = 1;
                                            break;
                                    }

                                    if (payType != -1) {

                                        // Sent as a string because toPay compares the codes as
                                        // strings with equals.
                                        open(StringUtils.toString(payType));
                                    }
                                }
                            });
                }
            }
        });
    }
}
