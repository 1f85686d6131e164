/*
 * Password-change screen. initViews inflates the layout and binds the widgets, and it must run
 * before initEvent, which uses those fields to wire the header's back action and the submit
 * button. On submit, updatePwd checks the three inputs in a fixed order and stops at the first
 * failure with a toast. Only when every check passes does it post the user id, old password and
 * new password. The JSON reply is parsed into HttpBean: status 200 closes the screen, and anything
 * else shows a failure toast.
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
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

//修改密码
public class UpdatePwdActivity extends BaseActivity{
    private HeadView mModifypwd_head;
    /**
     * Old, new and repeated password inputs; updatePwd reads their text again through
     * CommonUtils.getText at each check instead of caching it.
     */
    private EditText mModifypwd_oldpwd,mModifypwd_newpwd,mModifypwd_repeatpwd;
    private Button mModifypwd_btn;

    //初始化控件
    private void bindViews()
    {
        mModifypwd_head = (HeadView)findViewById(R.id.modifypwd_head);
        mModifypwd_oldpwd = (EditText)findViewById(R.id.modifypwd_oldpwd);
        mModifypwd_newpwd = (EditText)findViewById(R.id.modifypwd_newpwd);
        mModifypwd_repeatpwd = (EditText)findViewById(R.id.modifypwd_repeatpwd);
        mModifypwd_btn = (Button)findViewById(R.id.modifypwd_btn);
    }

    @Override
    protected void initViews()
    {
        // setContentView must come before bindViews, since findViewById returns null for ids that
        // are not in the current content view.
        setContentView(R.layout.activity_update_pwd);
        setTheme();
        bindViews();
    }

    @Override
    protected void initEvent()
    {
        mModifypwd_head.setBackground(R.color.main_bg);
        mModifypwd_head.setTitle(getString(R.string.update_pwd));
        mModifypwd_head.setHeadListener(new HeadView.HeadListener()
        {
            @Override
            public void left()
            {
                finish();
            }
        });
        mModifypwd_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                updatePwd();
            }
        });
    }

    /**
     * Only the first failed check is reported. For example, old "abc123" with new "abc123" stops
     * at the same-password check, new "12345" stops at the length check, and new "1234567" with
     * repeat "1234568" stops at the match check.
     */
    private void updatePwd()
    {
        if(TextUtils.isEmpty(CommonUtils.getText(mModifypwd_oldpwd)))
        {
            ToastUtils.show(getString(R.string.oldpwd_not_null));
        }else if (TextUtils.isEmpty(CommonUtils.getText(mModifypwd_newpwd)))
        {
            ToastUtils.show(getString(R.string.pwd_null));
        }else if (CommonUtils.getText(mModifypwd_newpwd).equals(CommonUtils.getText(mModifypwd_oldpwd)))
        {
            ToastUtils.show("新密码和原密码一样呀~");
        }else if (CommonUtils.getText(mModifypwd_newpwd).length() < 6
                || CommonUtils.getText(mModifypwd_newpwd).length() > 18)
        {
            // Lengths 6 through 18 inclusive pass, so 5 or 19 characters reach this toast.
            ToastUtils.show("密码长度在6位到18位的数字~");
        }else if (!CommonUtils.getText(mModifypwd_newpwd).equals(CommonUtils.getText(mModifypwd_repeatpwd))){
            ToastUtils.show(getString(R.string.two_pwd));
        }else {
            // The map is only handed to CommonUtils.outMap; the request below adds the same three
            // values itself.
            Map<String,String> params = new HashMap<>();
            params.put("id", CommonUtils.getUserId());
            params.put("oldPassword",CommonUtils.getText(mModifypwd_oldpwd));
            params.put("newPassword", CommonUtils.getText(mModifypwd_newpwd));
            CommonUtils.outMap(params);
            OkHttpUtils
                    .post()
                    .url("http://203.0.113.10/mlqqm/manager/client/base/clientManager/updatePassword")
                    .addParams("id", CommonUtils.getUserId())
                    .addParams("oldPassword", CommonUtils.getText(mModifypwd_oldpwd))
                    .addParams("newPassword", CommonUtils.getText(mModifypwd_newpwd))
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.show(getString(R.string.check_net));
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            LogUtils.e("密码修改:"+response);
                            // Gson returns null for an empty body, and that case gets the same
                            // failure toast as a non-200 status.
                            HttpBean httpBean = new Gson().fromJson(response,HttpBean.class);
                            if (httpBean != null)
                            {
                                if (httpBean.getStatus() == 200)
                                {
                                    ToastUtils.show(getString(R.string.update_pwd_success));
                                    // The screen closes only on success, so after a failure the
                                    // fields stay filled for another try.
                                    finish();
                                }else {
                                    ToastUtils.show(getString(R.string.update_pwe_fail));
                                }
                            }else {
                                ToastUtils.show(getString(R.string.update_pwe_fail));
                            }
                        }
                    });
        }
    }
}
