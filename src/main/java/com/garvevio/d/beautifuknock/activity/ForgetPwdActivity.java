/*
 * Resets a forgotten password. The screen collects a phone number, a verification code and a new
 * password typed twice, then posts them to the server's forgetPassword endpoint. initViews
 * inflates the layout, binds the widgets and creates the progress dialog that submit and its
 * network callbacks share. onClick routes three clickable views: close finishes the screen, the
 * code button hands the phone field to CommonUtils.getCode, and the submit button runs local
 * checks before any request. A parsed reply with status 200 shows a success toast and closes the
 * screen. Anything else shows a failure toast.
 */
package com.garvevio.d.beautifuknock.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.TimeCountUtil;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mForgetpwd_close;
    private EditText mForgetpwd_user;
    private Button mForgetpwd_code_btn;
    private EditText mForgetpwd_code;
    private EditText mForgetpwd_pwd;
    private EditText mForgetpwd_confirm_pwd;
    private Button mForgetpwd_btn;

    /**
     * Must run after setContentView, because findViewById searches the inflated layout. Only the
     * close button, the code button and the submit button get this activity as their click
     * listener, so the text fields trigger nothing in onClick.
     */
    private void bindViews() {
        mForgetpwd_close = (ImageButton) findViewById(R.id.forgetpwd_close);
        mForgetpwd_user = (EditText) findViewById(R.id.forgetpwd_user);
        mForgetpwd_code_btn = (Button) findViewById(R.id.forgetpwd_code_btn);
        mForgetpwd_code = (EditText) findViewById(R.id.forgetpwd_code);
        mForgetpwd_pwd = (EditText) findViewById(R.id.forgetpwd_pwd);
        mForgetpwd_confirm_pwd = (EditText) findViewById(R.id.forgetpwd_confirm_pwd);
        mForgetpwd_btn = (Button) findViewById(R.id.forgetpwd_btn);
        mForgetpwd_close.setOnClickListener(this);
        mForgetpwd_code_btn.setOnClickListener(this);
        mForgetpwd_btn.setOnClickListener(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget_pwd);
        StatusBarUtils.setFullScreen(this);
        bindViews();
        // The dialog is created here, before bindViews' listeners can fire any click, so submit
        // always finds it non-null.
        progressDialog = new ProgressDialog(this);
    }

    /**
     * Shared by submit and its callbacks: it is shown just before the request and hidden in both
     * onError and onResponse.
     */
    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgetpwd_close:
                finish();
                break;
            case R.id.forgetpwd_code_btn:
                // The EditText itself is passed, not its text, so the code request uses whatever
                // number is in the field at click time. The TimeCountUtil is bound to the code
                // button that was tapped.
                CommonUtils.getCode(mForgetpwd_user, new TimeCountUtil(60, 1, mForgetpwd_code_btn));
                break;
            case R.id.forgetpwd_btn:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: code not empty, password not empty, password length from 6 to 18
     * inclusive, and confirmation equal to password. The first check that fails shows a toast and
     * nothing is sent. For example, a 5-character password stops at the lower bound, while an
     * 18-character one passes. The phone field is not checked here.
     */
    private void submit() {
        if (TextUtils.isEmpty(CommonUtils.getText(mForgetpwd_code))) {
            ToastUtils.show(getString(R.string.code_null));
        } else if (TextUtils.isEmpty(CommonUtils.getText(mForgetpwd_pwd))) {
            ToastUtils.show(getString(R.string.pwd_null));
        }else if (CommonUtils.getText(mForgetpwd_pwd).length() < 6) {
            ToastUtils.show("密码长度不能小于6!");
        } else if (CommonUtils.getText(mForgetpwd_pwd).length() > 18) {
            ToastUtils.show("密码长度不能大于18!");
        }  else if (!CommonUtils.getText(mForgetpwd_confirm_pwd).equals(CommonUtils.getText(mForgetpwd_pwd))) {
            ToastUtils.show(getString(R.string.two_pwd));
        } else {
            progressDialog.setDisplay(true);
            Map<String, String> params = new HashMap<>();
            params.put("phone", CommonUtils.getText(mForgetpwd_user));
            params.put("code", CommonUtils.getText(mForgetpwd_code));
            params.put("password", CommonUtils.getText(mForgetpwd_pwd));
            // Posts phone, code and password as form parameters. The result arrives later in one
            // of the two callbacks below.
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.1/mlqqm/manager/client/base/loginManager/forgetPassword")
                    .addParams("phone", CommonUtils.getText(mForgetpwd_user))
                    .addParams("code", CommonUtils.getText(mForgetpwd_code))
                    .addParams("password", CommonUtils.getText(mForgetpwd_pwd))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            progressDialog.setDisplay(false);
                            ToastUtils.show(getString(R.string.check_net));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            progressDialog.setDisplay(false);
                            // Gson returns null for an empty reply, and that case falls to the
                            // failure toast further down.
                            HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                            if (httpBean != null) {
                                // Only status 200 counts as success. finish then returns the user
                                // to whichever screen opened this one.
                                if (httpBean.getStatus() == 200) {
                                    ToastUtils.show(getString(R.string.update_pwd_success));
                                    finish();
                                } else {
                                    ToastUtils.show(getString(R.string.update_pwe_fail));
                                }
                            } else {
                                ToastUtils.show(getString(R.string.update_pwe_fail));
                            }
                        }
                    });
        }


    }


}
