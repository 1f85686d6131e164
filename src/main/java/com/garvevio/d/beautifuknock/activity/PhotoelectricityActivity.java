/*
 * Shows a booking screen with six image buttons that each open a WebActivity page, plus name and
 * phone fields whose submit button posts a booking request. bindViews looks up every view in the
 * inflated layout and wires only the six image buttons to this activity's onClick, so it must run
 * after setContentView. The submit button gets its own listener, which reads both fields at click
 * time and hands them to submit. submit checks the phone length, posts the form and answers the
 * server's JSON status with a dialog and toast or a failure toast.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 光电中心
 */

public class PhotoelectricityActivity extends BaseActivity implements View.OnClickListener {


    private HeadView mPhotoelectricity_head;
    private ImageButton mPhotoelectricity_btn1;
    private ImageButton mPhotoelectricity_btn2;
    private ImageButton mPhotoelectricity_btn3;
    private ImageButton mPhotoelectricity_btn4;
    private ImageButton mPhotoelectricity_btn5;
    private ImageButton mPhotoelectricity_btn6;
    private EditText mPhotoelectricity_name;
    private EditText mPhotoelectricity_phone;
    private Button mPhotoelectricity_sumbit;

    /**
     * The submit button is not registered here, so onClick only ever receives clicks from the six
     * image buttons.
     */
    private void bindViews() {
        mPhotoelectricity_head = (HeadView) findViewById(R.id.photoelectricity_head);
        mPhotoelectricity_btn1 = (ImageButton) findViewById(R.id.photoelectricity_btn1);
        mPhotoelectricity_btn2 = (ImageButton) findViewById(R.id.photoelectricity_btn2);
        mPhotoelectricity_btn3 = (ImageButton) findViewById(R.id.photoelectricity_btn3);
        mPhotoelectricity_btn4 = (ImageButton) findViewById(R.id.photoelectricity_btn4);
        mPhotoelectricity_btn5 = (ImageButton) findViewById(R.id.photoelectricity_btn5);
        mPhotoelectricity_btn6 = (ImageButton) findViewById(R.id.photoelectricity_btn6);
        mPhotoelectricity_name = (EditText) findViewById(R.id.photoelectricity_name);
        mPhotoelectricity_phone = (EditText) findViewById(R.id.photoelectricity_phone);
        mPhotoelectricity_sumbit = (Button) findViewById(R.id.photoelectricity_sumbit);

        mPhotoelectricity_btn1.setOnClickListener(this);
        mPhotoelectricity_btn2.setOnClickListener(this);
        mPhotoelectricity_btn3.setOnClickListener(this);
        mPhotoelectricity_btn4.setOnClickListener(this);
        mPhotoelectricity_btn5.setOnClickListener(this);
        mPhotoelectricity_btn6.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        // The layout must be set before bindViews, because findViewById finds nothing without it
        // and the following setOnClickListener calls would then throw.
        setContentView(R.layout.activity_photoelectricity);
        bindViews();
        setTheme();
        mPhotoelectricity_head.setTitle(getString(R.string.gdzx));
        mPhotoelectricity_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });

        // The text is read when the button is pressed, not when the screen opens, so the latest
        // edits are sent.
        mPhotoelectricity_sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = CommonUtils.getText(mPhotoelectricity_name);
                String phone = CommonUtils.getText(mPhotoelectricity_phone);
                submit(name,phone);
            }
        });
    }



    @Override
    protected void initEvent() {
        super.initEvent();
    }

    /**
     * The parameter map is built before the check, but it is posted only when the phone passes.
     */
    private void submit(String name, final String phone) {
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        // Only the length is tested: a 10-character entry shows the format toast and posts
        // nothing, and any 11 characters pass even if they are not digits. A null phone skips the
        // check and is posted.
        if (phone != null && phone.length() != 11) {
            ToastUtils.show("手机格式不正确!");
        } else {
            CommonUtils.outMap(params);
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/lightManager/add")
                    .params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A network failure only shows the check-network resource string, and both
                    // fields keep their text so the user can try again.
                    ToastUtils.show(UiUtils.getContext().getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    LogUtils.e("光电中心:" + response);
                    HttpBean bean = new Gson().fromJson(response, HttpBean.class);
                    // Status 200 in the parsed HttpBean is the only success case; every other
                    // status shows the failure toast.
                    if (bean.getStatus() == 200) {

                        // The dialog chain sets a return-to-main label and a book-again label. Its
                        // phone listener finishes this activity, and its cancel callback empties
                        // both fields so another booking can be entered.
                        new CommonDialog(PhotoelectricityActivity.this)
                                .setDisplay(true).setTip("预约成功").setPhoneListener(new CommonDialog.CallBackListener() {
                            @Override
                            public void onPhoneClick() {
                               PhotoelectricityActivity.this.finish();
                            }
                        }).setOk("返回主页面").setCancel("再次预约").setCallBack(new CommonDialog.CallBack() {
                            @Override
                            public void cancel() {
                                mPhotoelectricity_name.setText("");
                                mPhotoelectricity_phone.setText("");
                            }
                        });
                        ToastUtils.show("预约成功!");

                    } else {
                        ToastUtils.show("预约失败!");
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // A new bundle is made on each click. It carries the page title and image URL to
        // WebActivity under the keys "title" and "url".
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.photoelectricity_btn1:
                bundle.putCharSequence("title", "欧洲之星");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/881160533f57b433dfc85278ee6897251d9039f04b0026-vqP6Yx_fw658");
                break;
            case R.id.photoelectricity_btn2:
                bundle.putCharSequence("title", "超声刀");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/267d04c719593779fe01e77d2aff0e08cf4588a72a6fa1-3bDYSa_fw658");
                break;
            case R.id.photoelectricity_btn3:
                bundle.putCharSequence("title", "脱毛仪");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/73aa426b0f8daa26e18aa75df5b928dcb436b8f22076e7-YH2qXv_fw658");
                break;
            case R.id.photoelectricity_btn4:
                bundle.putCharSequence("title", "水光针");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/da58c815898eb480f445d132a5b35b00cf73e36938a81c-QZN7zP_fw658");
                break;
            case R.id.photoelectricity_btn5:
                bundle.putCharSequence("title", "热立塑");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/1217a5c494a9e4204c8841f3b5ed571c48713d0c473426-p57VHx_fw658");
                break;
            case R.id.photoelectricity_btn6:
                bundle.putCharSequence("title", "祛斑王");
                bundle.putCharSequence("url", "http://img.hb.aicdn.com/fe946a754bfc04b418b7ec5f698290a60532fc933571e7-8k253g_fw658");
                break;
        }

        // Each of the six cases fills both keys before this line runs, because no other view is
        // routed to this listener.
        UiUtils.startActivity(new Intent(this, WebActivity.class), bundle);
    }
}
