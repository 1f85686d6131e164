/*
 * Lets a user unlock their account with their phone number and a verification code. initViews
 * inflates the layout and binds the widgets, so initEvent can attach the header and button
 * listeners. The code button requests a code through CommonUtils.getCode and gives the button to a
 * TimeCountUtil countdown. The unlock button checks that both fields are filled, then posts phone
 * and code. Status 200 closes the screen, while any other status shows a failure and clears the
 * stored user_id.
 */
package com.garvevio.d.beautifuknock.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.TimeCountUtil;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class UnlockActivity extends BaseActivity {

    private EditText mUnlock_user;
    private EditText mUnlock_code;
    private Button mUnlock_code_btn;
    private Button mUnlock_btn;
    private HeadView mUnlock_head;

    /**
     * 绑定控件
     */
    private void bindViews() {
        // Must run after setContentView in initViews, because initEvent uses these fields straight
        // away.
        mUnlock_head = (HeadView) findViewById(R.id.unlock_head);
        mUnlock_user = (EditText) findViewById(R.id.unlock_user);
        mUnlock_code = (EditText) findViewById(R.id.unlock_code);
        mUnlock_code_btn = (Button) findViewById(R.id.unlock_code_btn);
        mUnlock_btn = (Button) findViewById(R.id.unlock_btn);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_unlock);
        //绑定控件
        bindViews();
        //设置主题
        setTheme();

    }

    @Override
    protected void initEvent() {
        //设置头部文本以及点击事件
        mUnlock_head.setTitle(getString(R.string.unlock_title));
        mUnlock_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        //获取验证码
        mUnlock_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the phone number from the user field; the countdown runs on the code
                // button itself.
                CommonUtils.getCode(mUnlock_user, new TimeCountUtil(60, 1, mUnlock_code_btn));
            }
        });
        //解锁
        mUnlock_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unLock();
            }
        });
    }

    /**
     * 解锁
     */
    private void unLock() {
        if (TextUtils.isEmpty(CommonUtils.getText(mUnlock_user))) {
            ToastUtils.show(getString(R.string.phone_null));
        } else if (TextUtils.isEmpty(CommonUtils.getText(mUnlock_code))) {
            ToastUtils.show(getString(R.string.unlock_code_hint));
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("phone", CommonUtils.getText(mUnlock_user));
            params.put("code", CommonUtils.getText(mUnlock_code));
            OkHttpUtils.post()
                    .url("http://203.0.113.10/mlqqm/manager/client/base/loginManager/unlock")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            LogUtils.e("Exception：" + e);
                            ToastUtils.show(getString(R.string.check_net));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Gson yields null for an empty body, which falls to the failure toast
                            // below.
                            HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                            if (httpBean != null) {
                                if (httpBean.getStatus() == 200) {
                                    //成功
                                    ToastUtils.show(getString(R.string.unlock_success));
                                    finish();
                                } else {
                                    //失败
                                    ToastUtils.show(getString(R.string.unlock_fail));
                                    // After a rejected unlock, the saved user_id is removed, so
                                    // the app no longer holds that id.
                                    if (SPUtils.contains("user_id")) {
                                        SPUtils.remove("user_id");
                                    }
                                }
                            } else {
                                ToastUtils.show(getString(R.string.unlock_fail));
                            }
                        }
                    });
        }
    }
}
