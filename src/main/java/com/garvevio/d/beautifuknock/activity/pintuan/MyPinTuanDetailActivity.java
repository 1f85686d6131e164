/*
 * Shows one group-buy order. The order id comes from the launching intent, and a POST to the
 * queryDetail endpoint fetches the order's JSON. A status of 200 fills in the member avatars, the
 * remaining-places count, the name, the creation time and a live countdown to the end time. The
 * countdown timer is a field shared between setData, which creates it, and onDestroy, which
 * cancels it so it stops updating views after the screen closes. A network failure only shows a
 * toast.
 */
package com.garvevio.d.beautifuknock.activity.pintuan;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.GroupBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.ImageTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 拼团详情
 */

public class MyPinTuanDetailActivity extends BaseActivity {

    /**
     * Order id read from the intent extra in initEvent and sent as fightBillDetailId; it is null
     * if the extra is absent.
     */
    private String fightBillDetailId;
    private HeadView mMepintuandetails_head;
    private TextView mMepintuandetails_hour;
    private TextView mMepintuandetails_min;
    private TextView mMepintuandetails_second;
    private TextView mMepintuandetails_people;
    private ImageTextView mMepintuandetails_wx;
    private ImageTextView mMepintuandetails_pyq;
    private ImageTextView mMepintuandetails_qq;
    private ImageTextView mMepintuandetails_wb;
    private CircleImageView mMepintuandetails_image1;
    private CircleImageView mMepintuandetails_image2;
    private CircleImageView mMepintuandetails_image3;
    private CircleImageView mMepintuandetails_image4;
    private CircleImageView mMepintuandetails_image5;
    private TextView mMepintuandetails_name;
    private TextView mMepintuandetails_time;
    private TextView mMepintuandetails_orderId;

    private void bindViews() {

        mMepintuandetails_head = (HeadView) findViewById(R.id.mepintuandetails_head);
        mMepintuandetails_hour = (TextView) findViewById(R.id.mepintuandetails_hour);
        mMepintuandetails_min = (TextView) findViewById(R.id.mepintuandetails_min);
        mMepintuandetails_second = (TextView) findViewById(R.id.mepintuandetails_second);
        mMepintuandetails_people = (TextView) findViewById(R.id.mepintuandetails_people);
        mMepintuandetails_wx = (ImageTextView) findViewById(R.id.mepintuandetails_wx);
        mMepintuandetails_pyq = (ImageTextView) findViewById(R.id.mepintuandetails_pyq);
        mMepintuandetails_qq = (ImageTextView) findViewById(R.id.mepintuandetails_qq);
        mMepintuandetails_wb = (ImageTextView) findViewById(R.id.mepintuandetails_wb);
        mMepintuandetails_image1 = (CircleImageView) findViewById(R.id.mepintuandetails_image1);
        mMepintuandetails_image2 = (CircleImageView) findViewById(R.id.mepintuandetails_image2);
        mMepintuandetails_image3 = (CircleImageView) findViewById(R.id.mepintuandetails_image3);
        mMepintuandetails_image4 = (CircleImageView) findViewById(R.id.mepintuandetails_image4);
        mMepintuandetails_image5 = (CircleImageView) findViewById(R.id.mepintuandetails_image5);
        mMepintuandetails_name = (TextView) findViewById(R.id.mepintuandetails_name);
        mMepintuandetails_time = (TextView) findViewById(R.id.mepintuandetails_time);
        mMepintuandetails_orderId = (TextView) findViewById(R.id.mepintuandetails_orderId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_pin_tuan_detail);

        bindViews();
        setTheme();
    }

    @Override
    protected void initEvent() {

        // The id must be read before getData, which puts it into the request parameters.
        fightBillDetailId = getIntent().getStringExtra("mypintuandetailactivityid");

        getData();

        mMepintuandetails_head.setTitle(getString(R.string.pintuan_detail))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });

    }

    private void getData() {

        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("fightBillDetailId", fightBillDetailId);

        CommonUtils.outMap(params);

        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/fightBillManager/queryDetail")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("拼团详情:" + response);

                        // Any status other than 200 leaves the views unchanged and shows no
                        // message.
                        GroupBean groupBean = new Gson().fromJson(response, GroupBean.class);
                        if (groupBean.getStatus() == 200) {

                            setData(groupBean.getInfo());
                        }

                    }
                });
    }

    private void setData(GroupBean.InfoBean info) {

        // There are five avatar slots, and head path i is loaded into slot i, so slots past the
        // end of the list are left untouched.
        CircleImageView[] cv = {mMepintuandetails_image1, mMepintuandetails_image2
                , mMepintuandetails_image3, mMepintuandetails_image4, mMepintuandetails_image5};

        for (int i = 0; i < info.getHeadPaths().size(); i++) {

            ImageLoader.disPlayWithHttp(info.getHeadPaths().get(i), cv[i]);
        }

        // Remaining places are five minus the joined count, matching the five avatar slots: a
        // peopleNum of 3 shows 2.
        mMepintuandetails_people.setText(StringUtils.toString(5 - info.getPeopleNum()));

        mMepintuandetails_name.setText(info.getName());

        mMepintuandetails_time.setText(CommonUtils.getTime(info.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));

        // Milliseconds left until the end time. An end time 90,000 ms ahead gives a timer that
        // ticks about once a second for 90 seconds. If the end time has already passed, t is zero
        // or negative, and CountDownTimer then calls onFinish at once without any tick.
        long t = info.getEndTime() - System.currentTimeMillis();

        timer = new CountDownTimer(t, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // The formatted time is split on "###". Indices 1 to 3 fill the hours, minutes and
                // seconds, and index 0 is not shown.
                String[] times = CommonUtils.getFormatTime(millisUntilFinished).split("###");

                // Skips a tick whose formatted string has fewer than four parts, which would
                // otherwise throw on the index reads below.
                if (times.length >= 4) {

                    mMepintuandetails_hour.setText(times[1]);

                    mMepintuandetails_min.setText(times[2]);

                    mMepintuandetails_second.setText(times[3]);
                }

            }

            @Override
            public void onFinish() {

                ToastUtils.show("倒计时结束!");
            }
        }.start();

    }

    /**
     * Set in setData and cancelled in onDestroy; it stays null if the detail request never
     * succeeds.
     */
    private CountDownTimer timer;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no successful response arrived and so no timer was
        // created. Setting it to null after cancel makes a second pass through here do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
            LogUtils.e("关闭定时器!");
        }
    }
}
