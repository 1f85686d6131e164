/*
 * Registers a new account with a phone number, an SMS code and a password. initViews sets an
 * immersive status bar, binds the views, makes this activity the click listener for four of them,
 * and creates the progress dialog. onClick routes by view id to close, request a code, submit, or
 * open the user agreement. getCode checks the phone field, starts the button countdown and posts
 * the phone to the SMS endpoint. submit checks the code and password fields, then posts phone,
 * code and password, and finishes the screen on status 200.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.TimeCountUtil;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/*
 * 注册页面
 */
public class RegActivity extends BaseActivity implements View.OnClickListener {



    // --------------------------------------------------- 变量 ------------------------------------------

    private ImageButton mEnroll_close;
    /**
     * The phone input, read by both getCode and submit.
     */
    private EditText mEnroll_user;
    private Button mEnroll_code_btn;
    private EditText mEnroll_code;
    private EditText mEnroll_pwd;
    private EditText mEnroll_confirm_pwd;
    private Button mEnroll_btn;
    private TextView mEnroll_agreement;
    /**
     * Shown only while the register request is in flight; both callbacks hide it.
     */
    private ProgressDialog progressDialog;
    // ---------------------------------------------------- 初始化 ----------------------------------------------
    private void bindViews() {
        mEnroll_close = (ImageButton) findViewById(R.id.enroll_close);
        mEnroll_user = (EditText) findViewById(R.id.enroll_user);
        mEnroll_code_btn = (Button) findViewById(R.id.enroll_code_btn);
        mEnroll_code = (EditText) findViewById(R.id.enroll_code);
        mEnroll_pwd = (EditText) findViewById(R.id.enroll_pwd);
        mEnroll_confirm_pwd = (EditText) findViewById(R.id.enroll_confirm_pwd);
        mEnroll_btn = (Button) findViewById(R.id.enroll_btn);
        mEnroll_agreement = (TextView) findViewById(R.id.enroll_agreement);
        // 点击事件
        mEnroll_close.setOnClickListener(this);
        // All four views share onClick, which tells them apart by id.
        mEnroll_btn.setOnClickListener(this);
        mEnroll_agreement.setOnClickListener(this);
        mEnroll_code_btn.setOnClickListener(this);
        CommonUtils.setTextUnderline(mEnroll_agreement);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_enroll);
        StatusBarUtils.immersive(this); // 沉浸式
        bindViews();
        // The dialog is created after the layout is bound and is reused for every submit.
        progressDialog = new ProgressDialog(this);
    }

    // ---------------------------------------------------- 数据 ----------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enroll_close: {
                finish();
                break;
            }
            case R.id.enroll_code_btn:{
                // A new TimeCountUtil is built on each tap and bound to this button. getCode
                // starts it only once the phone number passes its checks.
                getCode(mEnroll_user,new TimeCountUtil(60L, 1L,mEnroll_code_btn));
                break;
            }
            case R.id.enroll_btn:{
                submit();
                break;
            }
            case R.id.enroll_agreement:{
             getAgreement();
             break;
            }
            default:
              break;

        }
    }
    // ---------------------------------------------------- 方法 -------------------------------------------
    // 用户协议
    private void getAgreement() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("title","用户协议");
        bundle.putCharSequence("url","file:///android_asset/agreement.html"); // 用户协议
        // Opens WebActivity with a title and a bundled local HTML asset as its url.
        UiUtils.startActivity(new Intent(UiUtils.getContext(), WebActivity.class),bundle);
    }

    // 提交按钮
    private void submit() {
        // The checks run in order, and the first failure shows its toast and sends nothing. The
        // phone field is not checked here.
        if(TextUtils.isEmpty(CommonUtils.getText(mEnroll_code))){
            ToastUtils.show(getString(R.string.code_null));
        }else if(TextUtils.isEmpty(CommonUtils.getText(mEnroll_pwd))){
            ToastUtils.show(getString(R.string.pwd_null));
        }else if(CommonUtils.getText(mEnroll_pwd).length() < 6){
            ToastUtils.show("密码不能少于6位!");
        }else if(CommonUtils.getText(mEnroll_pwd).length() > 18){
            ToastUtils.show("密码不能多于18位!");
        }else if(!CommonUtils.getText(mEnroll_pwd).equals(CommonUtils.getText(mEnroll_confirm_pwd))){
           ToastUtils.show(getString(R.string.two_pwd));
        }else {
            // The dialog goes up before the request, and each callback hides it first.
            progressDialog.setDisplay(true);
            Map<String,String> params = new HashMap<>();
            params.put("phone",CommonUtils.getText(mEnroll_user));
            params.put("code",CommonUtils.getText(mEnroll_code));
            params.put("password",CommonUtils.getText(mEnroll_pwd));
            // Field values are read again at send time, so they match what was just validated.
            OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/base/registerManager/register").addParams("phone",CommonUtils.getText(mEnroll_user)).addParams("code",CommonUtils.getText(mEnroll_code)).addParams("password",CommonUtils.getText(mEnroll_pwd)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progressDialog.setDisplay(false);
                    ToastUtils.show(getString(R.string.check_net));
                }

                @Override
                public void onResponse(String response, int id) {
                    progressDialog.setDisplay(false);
                    // Status 200 shows the success toast and closes the screen. Any other status
                    // shows the server's message and keeps the form open.
                    HttpBean httpBean = new Gson().fromJson(response,HttpBean.class);
                    if(httpBean != null){
                        if(httpBean.getStatus() == 200){
                            ToastUtils.show(getString(R.string.reg_success));
                            finish();
                        }else{
                            ToastUtils.show(httpBean.getMessage());
                        }

                    }

                }
            });
        }

    }
    // 获取验证码
    public void getCode(EditText editText, TimeCountUtil time) {
        // The phone must be non-empty and exactly 11 characters, so a 10-digit entry gets the
        // phone_no toast. The characters themselves are not checked.
        if(TextUtils.isEmpty(CommonUtils.getText(editText))){
          ToastUtils.show(UiUtils.getContext().getString(R.string.phone_null));
        }else if(CommonUtils.getText(editText).length()!=11){
          ToastUtils.show(UiUtils.getContext().getString(R.string.phone_no));
        }else{
            // The countdown starts before the request is sent, so it keeps running even if the
            // request fails.
            time.start();
            Map<String,String> params = new HashMap<>();
            params.put("phone",CommonUtils.getText(editText));
            OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/base/smsVerificationManager/sendVerification").addParams("phone",CommonUtils.getText(editText)).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.show(UiUtils.getContext().getString(R.string.check_net));
                }
                @Override
                public void onResponse(String response, int id) {
                    // The callbacks use the application context for strings, not this activity.
                    HttpBean httpBean = new Gson().fromJson(response,HttpBean.class);
                    if(httpBean != null){
                        if(httpBean.getStatus() == 200){
                            ToastUtils.show(UiUtils.getContext().getString(R.string.get_code_success));
                        }else{
                            ToastUtils.show(httpBean.getMessage());
                        }
                    }

                }
            });

        }
    }







}
