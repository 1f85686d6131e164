/*
 * Shows one exchangeable coupon and lets the user redeem it for points. initEvent picks the card
 * background from the "background" extra, disables the redeem button and calls getDetail.
 * getDetail posts the "integralmallactivityid" extra and, on status 200, hands the parsed
 * IntegralDetailBean to setData. setData fills the text views, enables the button and wires it to
 * a confirm dialog whose OK action calls exchange. exchange posts the user id with the id field
 * stored by getDetail, then opens ExchangeSuccessActivity with the order's code, points and money,
 * shows an IntegralLessDialog on status 15, or toasts the server message.
 */
package com.garvevio.d.beautifuknock.activity.integral;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.IntegralDetailBean;
import com.garvevio.d.beautifuknock.bean.IntegralOrderBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.IntegralLessDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class ExchangeDetailsActivity extends BaseActivity {

    private HeadView mExchangedetails_head;
    private LinearLayout mExchangedetails_bg;
    private TextView mExchangedetails_price;
    private TextView mExchangedetails_type_1;
    private TextView mExchangedetails_hint;
    private TextView mExchangedetails_name;
    private TextView mExchangedetails_integral;
    private TextView mExchangedetails_money;
    private TextView mExchangedetails_face_value;
    private TextView mExchangedetails_type_2;
    private TextView mExchangedetails_threshold;
    private TextView mExchangedetails_effective;
    private TextView mExchangedetails_procedure;
    private TextView mExchangedetails_attention;
    private TextView mExchangedetails_btn;
    /**
     * Item id read from the intent in getDetail; exchange sends it as "exchangeId", so it has to
     * be set before the redeem button is enabled.
     */
    private String id;

    /**
     * 绑定控件
     */
    private void bindViews() {
        mExchangedetails_head = (HeadView) findViewById(R.id.exchangedetails_head);
        mExchangedetails_bg = (LinearLayout) findViewById(R.id.exchangedetails_bg);
        mExchangedetails_price = (TextView) findViewById(R.id.exchangedetails_price);
        mExchangedetails_type_1 = (TextView) findViewById(R.id.exchangedetails_type_1);
        mExchangedetails_hint = (TextView) findViewById(R.id.exchangedetails_hint);
        mExchangedetails_name = (TextView) findViewById(R.id.exchangedetails_name);
        mExchangedetails_integral = (TextView) findViewById(R.id.exchangedetails_integral);
        mExchangedetails_money = (TextView) findViewById(R.id.exchangedetails_money);
        mExchangedetails_face_value = (TextView) findViewById(R.id.exchangedetails_face_value);
        mExchangedetails_type_2 = (TextView) findViewById(R.id.exchangedetails_type_2);
        mExchangedetails_threshold = (TextView) findViewById(R.id.exchangedetails_threshold);
        mExchangedetails_effective = (TextView) findViewById(R.id.exchangedetails_effective);
        mExchangedetails_procedure = (TextView) findViewById(R.id.exchangedetails_procedure);
        mExchangedetails_attention = (TextView) findViewById(R.id.exchangedetails_attention);
        mExchangedetails_btn = (TextView) findViewById(R.id.exchangedetails_btn);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exchange_details);

        bindViews();
        setTheme();

    }

    @Override
    protected void initEvent() {
        // Position of the tapped tile in the mall grid, defaulting to 0. Its parity picks the same
        // background that tile used: position 3 is odd and gives youhuiquan13x, while position 0
        // is even and gives youhuiquan3x.
        int pos = getIntent().getIntExtra("background", 0);
        if (pos % 2 == 0) {
            mExchangedetails_bg.setBackgroundResource(R.mipmap.youhuiquan3x);
        } else {
            mExchangedetails_bg.setBackgroundResource(R.mipmap.youhuiquan13x);
        }

        //标题
        mExchangedetails_head.setTitle(getString(R.string.exchange_detail))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });
        // The button stays disabled until setData runs, so no exchange can start before the
        // details and the id have loaded. If the detail request fails or returns a status other
        // than 200, it stays disabled.
        mExchangedetails_btn.setEnabled(false);
        //获取详情
        getDetail();
    }

    /**
     * 获取详情
     */
    private void getDetail() {
        // Stored in the field rather than a local because exchange reuses it later as the exchange
        // id.
        id = getIntent().getStringExtra("integralmallactivityid");
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/goods/exchangeManager/queryDetail").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure only shows a toast; the screen keeps its empty texts and its
                // disabled button.
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取积分详情:" + response);
                final IntegralDetailBean integralDetailBean = new Gson().fromJson(response, IntegralDetailBean.class);
                // Any status other than 200 is ignored without a message, so the button is never
                // enabled in that case.
                if (integralDetailBean.getStatus() == 200) {
                    setData(integralDetailBean);
                }
            }
        });
    }

    private void setData(IntegralDetailBean integralDetailBean) {
        // Points cost is kept as a final local so the click listener below can build its confirm
        // message from it.
        final String integral = StringUtils.toString(integralDetailBean.getInfo().getIntegral());
        mExchangedetails_name.setText(integralDetailBean.getInfo().getName());
        mExchangedetails_integral.setText(integral);
        // The same price is shown three ways: raw here, with a yen prefix in the money view, and
        // with a 元 suffix as the face value.
        mExchangedetails_price.setText(integralDetailBean.getInfo().getPrice() + "");
        mExchangedetails_money.setText(StringUtils.toString("￥"+integralDetailBean.getInfo().getPrice()));
        mExchangedetails_hint.setText("限购"+integralDetailBean.getInfo().getName());
        mExchangedetails_face_value.setText(StringUtils.toString(integralDetailBean.getInfo().getPrice())+"元");
        mExchangedetails_threshold.setText("仅限购买"+integralDetailBean.getInfo().getName()+"时使用");

        mExchangedetails_procedure.setText(
                "\n1、点击[立即兑换]按钮，优惠券即时发放到兑换账户,当用户积分小于兑换积分，显示[积分不足]，不可兑换；\n" +
                        "2、优惠券信息可兑换可在\"我的\"-我的优惠券查看；");
        mExchangedetails_attention.setText("\n1、此优惠券仅限兑换用户使用，兑换后不予退还；\n" +
                "2、如有疑问请拨打热线电话：400-000-0000.");
        // The button is enabled only here, after every field is filled. Each successful detail
        // load installs a new click listener that replaces the previous one.
        mExchangedetails_btn.setEnabled(true);
        mExchangedetails_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, an integral of "500" gives the message "您确定使用500积分兑换?".
                final String msg = "您确定使用" + integral + "积分兑换?";
                // The dialog's OK callback, registered through setPhoneListener, starts the
                // exchange. The cancel button is turned grey after the dialog has been built.
                new CommonDialog(ExchangeDetailsActivity.this).setDisplay(true)
                        .setTip(msg).setOk("确定").setPhoneListener(new CommonDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        exchange();
                    }
                }).getCancel().setTextColor(Color.GRAY);
            }
        });
    }

    /**
     * 兑换
     */
    private void exchange() {
        Map<String, String> params = new HashMap<>();
        // The user id comes from CommonUtils, and exchangeId reuses the id that getDetail loaded.
        params.put("clientId", CommonUtils.getUserId());
        params.put("exchangeId", id);
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/exchangeBillManager/exchange").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("兑换:" + response);
                final IntegralOrderBean httpBean = new Gson().fromJson(response, IntegralOrderBean.class);
                // On success the order fields are turned into strings with String.valueOf, which
                // is the form ExchangeSuccessActivity reads back with getStringExtra.
                if (httpBean.getStatus() == 200) {
                    Intent it = new Intent(ExchangeDetailsActivity.this, ExchangeSuccessActivity.class);
                    it.putExtra("integralorderbean_code", String.valueOf(httpBean.getInfo().getCode()));
                    it.putExtra("integralorderbean_integral", String.valueOf(httpBean.getInfo().getIntegral()));
                    it.putExtra("integralorderbean_money", String.valueOf(httpBean.getInfo().getMoney()));
                    UiUtils.startActivity(it);
                    // finish removes this details screen, so pressing back on the success screen
                    // skips it.
                    finish();
                } else if (httpBean.getStatus() == 15) {
                    // Status 15 opens an IntegralLessDialog instead of a toast; every other
                    // non-200 status shows the server's message.
                    new IntegralLessDialog(ExchangeDetailsActivity.this).setDisplay(true);
                } else {
                    ToastUtils.show(httpBean.getMessage());
                }
            }
        });
    }

}
