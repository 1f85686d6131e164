/*
 * Signs a user in and saves the session locally. onClick routes four views: close, login, register
 * (opens RegActivity) and forgot password (opens ForgetPwdActivity). login validates the fields,
 * then posts them together with the device model and system version. On status 200 it requests the
 * area list through HttpTools, registers a JPush alias built from the user id, saves four user
 * fields with SPUtils and finishes. progressDialog is shared between login and its asynchronous
 * callbacks.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.UserBean;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.SystemUtil;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mLogin_close;
    private EditText mLogin_user;
    private EditText mLogin_pwd;
    private Button mLogin_btn;
    private TextView mLogin_enroll;
    private TextView mLogin_forget_pwd;

    /**
     * Must follow setContentView. All four clickable views use this activity as their listener;
     * the two EditTexts do not.
     */
    private void bindViews() {
        mLogin_close = (ImageButton) findViewById(R.id.login_close);
        mLogin_user = (EditText) findViewById(R.id.login_user);
        mLogin_pwd = (EditText) findViewById(R.id.login_pwd);
        mLogin_btn = (Button) findViewById(R.id.login_btn);
        mLogin_enroll = (TextView) findViewById(R.id.login_enroll);
        mLogin_forget_pwd = (TextView) findViewById(R.id.login_forget_pwd);
        mLogin_close.setOnClickListener(this);
        mLogin_btn.setOnClickListener(this);
        mLogin_enroll.setOnClickListener(this);
        mLogin_forget_pwd.setOnClickListener(this);

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        StatusBarUtils.immersive(this);//透明状态栏和虚拟按键
        bindViews();
        // Created before any click can reach login, which shows and hides it.
        progressDialog = new ProgressDialog(this);
    }

    private ProgressDialog progressDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_close:
                finish();
                break;
            case R.id.login_btn:
                login();
                break;
            case R.id.login_enroll:
                UiUtils.startActivity(new Intent(this, RegActivity.class));
                break;
            case R.id.login_forget_pwd:
                UiUtils.startActivity(new Intent(this, ForgetPwdActivity.class));
                break;
            default:
                break;
        }
    }

    private void login() {
        // Both values are trimmed, so leading and trailing spaces are never sent and a field of
        // only spaces counts as empty.
        String pwd = mLogin_pwd.getText().toString().trim();
        String account = mLogin_user.getText().toString().trim();
        // The first failing check shows a toast and stops. Any non-empty account passes. The
        // password must be 6 to 18 characters inclusive: 6 passes, 19 fails.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show(getString(R.string.account_not_null));
        }else if (CommonUtils.getText(mLogin_pwd).length() < 6) {
            ToastUtils.show("密码长度不能小于6位!");
        } else if (CommonUtils.getText(mLogin_pwd).length() > 18) {
            ToastUtils.show("密码长度不能大于18位!");
        }else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.show(getString(R.string.pwd_not_null));
        } else {
            progressDialog.setDisplay(true);
            Map<String, String> params = new HashMap<>();
            params.put("password", pwd);
            params.put("account", account);
            // The device model and system version from SystemUtil are sent alongside the
            // credentials.
            params.put("model", SystemUtil.getSystemModel());
            params.put("version", SystemUtil.getSystemVersion());
            CommonUtils.outMap(params);
            // Posts the whole map as form parameters. The dialog stays up until one of the
            // callbacks hides it.
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.1/mlqqm/manager/client/base/loginManager/login")
                    .params(params)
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
                            LogUtils.e("登录:" + response);
                            // A null result or any status other than 200 goes to the else branch.
                            // There a toast appears only if a bean was parsed, so an empty reply
                            // gives no message.
                            UserBean userBean = new Gson().fromJson(response, UserBean.class);
                            if (userBean != null && userBean.getStatus() == 200) {
                                // The area list request starts on any 200 reply. The activity only
                                // finishes when getInfo is present; otherwise the screen stays
                                // open with no toast.
                                HttpTools.getAddressNetData(LoginActivity.this, null);//登陆成功获取地区列表
                                if (userBean != null && userBean.getInfo() != null) {
                                    // The alias is "cj" followed by the user id, so id 15 becomes
                                    // cj15. The callback only logs; its result code is not
                                    // inspected.
                                    JPushInterface.setAlias(LoginActivity.this, "cj" + userBean.getInfo().getId(), new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int i, String s, Set<String> set) {
                                            LogUtils.e("别名设置cj" + CommonUtils.getUserId());
                                        }
                                    });
                                    // Saves the session under the keys user_id, user_head_path,
                                    // user_account and user_nickname.
                                    SPUtils.put("user_id", userBean.getInfo().getId());
                                    SPUtils.put("user_head_path", userBean.getInfo().getHeadPath());
                                    SPUtils.put("user_account", userBean.getInfo().getAccount());
                                    SPUtils.put("user_nickname", userBean.getInfo().getNickName());
                                    finish();
                                }
                            } else {
                                progressDialog.setDisplay(false);
                                if (userBean != null) {
                                    ToastUtils.show(userBean.getMessage());
                                }
                            }
                        }
                    });

        }
    }
}
