/*
 * Lets a signed-in user claim the new-user coupon, then links to the coupon list. After the header
 * is set up, canGet sends the user to login and closes this screen if nobody is signed in.
 * Otherwise it asks the server whether the coupon can still be claimed. A "true" reply arms the
 * button to call getCoupon. A "false" reply, or a successful claim, turns the button into a link
 * to MyCouponActivity. The button has no click listener until one of these replies arrives, so
 * taps before then do nothing.
 */
package com.garvevio.d.beautifuknock.activity.coupon;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NewUserGetCouponActivity extends BaseActivity {

    private Button mRookiecoupon_btn;
    private HeadView mRookiecoupon_head;

    /**
     * Must run after setContentView, because findViewById searches the layout that call inflates.
     */
    private void bindViews() {
        mRookiecoupon_head = (HeadView) findViewById(R.id.rookiecoupon_head);
        mRookiecoupon_btn = (Button) findViewById(R.id.rookiecoupon_btn);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_new_user_get_coupon);
        bindViews();

        StatusBarUtils.darkMode(this, Color.WHITE, 1.0f);

    }

    @Override
    protected void initEvent() {
        //顶部内容
        mRookiecoupon_head.setQuit(R.mipmap.btn_quit_black)
                .setTitle("新人领卷")
                .setTitleColor(R.color.black)
                .setBackground(R.color.white)
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });

        // Called last, so the button is already bound when the response callbacks change it.
        canGet();

    }

    //判断是否可以获取新人卷
    private void canGet() {
        //网络请求
        Map<String, String> params = new HashMap<>();
        // The user id is read before the login check, so it is placed in the map even when the
        // check sends the user to login.
        params.put("clientId", CommonUtils.getUserId());
        CommonUtils.outMap(params);

        // When not signed in, the login screen opens, this screen finishes and no request is sent.
        if (CommonUtils.notLoginState() ) {
            UiUtils.startActivity(new Intent(this, LoginActivity.class));
            finish();
        }else{
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10/mlqqm/manager/client/coupon/collarCouponManager/isNewCoupon")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a network failure only a toast appears, and the button keeps no
                            // listener.
                            ToastUtils.show(getString(R.string.check_net));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("是否可以获取新人卷:" + response);
                            HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                            if (httpBean != null && httpBean.getStatus() == 200) {
                                // The info value is compared through toString to "true" or
                                // "false"; any other value leaves the button unchanged and inert.
                                if ("true".equals(httpBean.getInfo().toString())) {
                                    // The new background marks the button as active; its click
                                    // starts the claim request.
                                    mRookiecoupon_btn.setBackgroundResource(R.drawable.bg_white_fl);
                                    mRookiecoupon_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getCoupon();//领券
                                        }
                                    });
                                }else if("false".equals(httpBean.getInfo().toString())){
                                    // A "false" reply sets the same success text and link that a
                                    // completed claim sets in getCoupon.
                                    mRookiecoupon_btn.setText("领取成功,查看优惠券!");
                                    mRookiecoupon_btn.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            UiUtils.startActivity(new Intent(UiUtils.getContext(),MyCouponActivity.class));
                                        }
                                    });
                                }
                            }
                        }
                    });
        }
    }

    private void getCoupon() {
        // The login state is checked again at click time, before the claim request is built.
        if(CommonUtils.notLoginState()){
            UiUtils.startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());

        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/coupon/collarCouponManager/newCoupon")
                .addParams("clientId",CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("新人领卷:" + response);
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        // There are three outcomes. A status of 200 shows the success toast and
                        // turns the button into a link. Another parsed status shows the server's
                        // own message. An unparsed (null) response shows the generic failure text.
                        if (httpBean != null&& httpBean.getStatus() == 200) {
                            ToastUtils.show(getString(R.string.get_success));
                            mRookiecoupon_btn.setText("领取成功,查看优惠券!");
                            // This replaces the claim listener, so later taps open the coupon list
                            // instead of sending the claim again.
                            mRookiecoupon_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UiUtils.startActivity(new Intent(UiUtils.getContext(),MyCouponActivity.class));
                                }
                            });
                        }else if(httpBean != null){
                            ToastUtils.show(httpBean.getMessage());
                        }else{
                            ToastUtils.show(getString(R.string.get_fail));
                        }
                    }
                });
    }
}
