/*
 * Settings screen that lets the user switch push notifications, clear the app cache, open the
 * about page and log out. initViews inflates the layout and binds the views, initEvent wires the
 * header, push switch and cache row, and onClick routes the about and log-off buttons. The push
 * switch's state is written to SPUtils under "toggle" in onDestroy and read back in onResume.
 * There it is also matched against the system notification permission, which isNotificationEnabled
 * reads through reflection. Logging out posts the user id to the server and, on status 200, drops
 * the stored user id and closes the screen after a short delay.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.DataCleanUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.SwitchView;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.ProgressDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

/**
 * 设置
 *
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {


    private HeadView mSet_head;
    private LinearLayout mSet_about;
    private LinearLayout mSet_clear;
    private TextView mSet_clear_num;
    private Button mSet_log_off;

    /**
     * Looks up views from activity_set, so it must run after setContentView; the about, clear and
     * log-off rows send their clicks to this activity's onClick.
     */
    private void bindViews() {
        mSet_head = (HeadView) findViewById(R.id.set_head);
        mSet_about = (LinearLayout) findViewById(R.id.set_about);
        mSet_clear = (LinearLayout) findViewById(R.id.set_clear);
        mSet_clear_num = (TextView) findViewById(R.id.set_clear_num);
        mSet_log_off = (Button) findViewById(R.id.set_log_off);

        mSet_log_off.setOnClickListener(this);
        mSet_about.setOnClickListener(this);
        mSet_clear.setOnClickListener(this);

    }


    @Override
    protected void initViews() {
        // The layout is set before bindViews because findViewById finds nothing until the content
        // view is inflated.
        setContentView(R.layout.activity_set);
        setTheme();
        bindViews();
    }

    /**
     * Assigned in initEvent and read in onResume and onDestroy, so those two depend on initEvent
     * having run first.
     */
    private SwitchView pushSwitch;

    @Override
    protected void onResume() {
        super.onResume();

        //根据保存的状态和通知权限设置推送开关
        if (((String) SPUtils.get("toggle", "true")).equals("true")) {
            pushSwitch.setOpened(true);

        } else {
            pushSwitch.setOpened(false);

        }
        // This check runs after the stored value is applied, so the permission result is what the
        // switch finally shows; for example, saved "true" with notifications blocked leaves it
        // off.
        if (isNotificationEnabled(this)) {
            pushSwitch.setOpened(true);
        } else {
            pushSwitch.setOpened(false);
        }


    }

    @Override
    protected void initEvent() {
        mSet_head.setTitle(getString(R.string.set)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });

        pushSwitch = CommonUtils.f(this, R.id.tbv);
        pushSwitch.setOnStateChangedListener(
                new SwitchView.OnStateChangedListener() {
                    @Override
                    public void toggleToOn(SwitchView v) {
                        // The listener sets the switch's visual state itself before acting on the
                        // change.
                        v.toggleSwitch(true);
                        // Resumes JPush delivery; if the system still blocks notifications, the
                        // user is sent to system Settings to allow them.
                        JPushInterface.resumePush(UiUtils.getContext());
                        //如果检查到没有打开通知，则跳转去系统打开通知
                        if (!isNotificationEnabled(SetActivity.this)) {
                            LogUtils.e("打开通知...");
                            goToSet();
                        }

                    }

                    @Override
                    public void toggleToOff(SwitchView v) {
                        v.toggleSwitch(false);
                        // Stops JPush delivery; if the system still allows notifications, the user
                        // is sent to system Settings, where they can be turned off too.
                        JPushInterface.stopPush(UiUtils.getContext());
                        if (isNotificationEnabled(SetActivity.this)) {
                            LogUtils.e("关闭通知...");
                            goToSet();
                        }

                    }
                });

        //清除缓存
        mSet_clear_num.setText(DataCleanUtils.getAllCacheSize());
        // One dialog instance is created here and reused by every click on the cache row.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        // A view keeps only one click listener, so this handler and the one set in bindViews
        // replace each other by call order; onClick has no case for set_clear either way.
        mSet_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialog.setDisplay(true).setHint("清除缓存中...");

                // Cleanup runs on the UI thread after a fixed 2000 ms while the progress dialog
                // shows; the size label is reset to "0KB" only when cleanApplicationData returns
                // true, otherwise it keeps the old figure.
                UiUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setDisplay(false);

                        if (DataCleanUtils.cleanApplicationData()) {
                            mSet_clear_num.setText("0KB");
                        }
                    }
                }, 2000);

            }
        });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //关于我们
            case R.id.set_about:
                UiUtils.startActivity(new Intent(UiUtils.getContext(), AboutUsActivity.class));
                break;
            //注销
            case R.id.set_log_off:
                // A user who is not logged in goes to the login screen; otherwise a confirm dialog
                // opens and its confirm callback calls exitState.
                if (CommonUtils.notLoginState()) {
                    UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                } else {
                    new CommonDialog(this).setPhoneListener(new CommonDialog.CallBackListener() {
                        @Override
                        public void onPhoneClick() {
                            exitState();
                        }
                    }).setDisplay(true).setTip(getString(R.string.exit)).TextHint2(getString(R.string.exit_tip_2)).setOk(getString(R.string.ok));
                }
                break;
        }

    }

    //注销用户
    private void exitState() {
        Map<String, String> params = new HashMap<>();
        params.put("id", CommonUtils.getUserId());
        // Posts the current user id; onError handles a failed request, while onResponse parses the
        // body with Gson into HttpBean.
        OkHttpUtils.post()
                .url("http://203.0.113.42/mlqqm/manager/client/base/loginManager/outLongin")
                .addParams("id", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.show(getString(R.string.check_net));
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        LogUtils.e("注销应用:" + response);

                        // Only status 200 counts as logged out: the saved user id and default
                        // address are cleared, the push alias is reset, and the screen closes 500
                        // ms later.
                        if (httpBean.getStatus() == 200) {
                            SPUtils.remove("user_id");
                            AppConstants.DEFAULTADDRESS = null;
                            JPushInterface.setAlias(SetActivity.this, "cj", new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                    LogUtils.e("退出设置别名");
                                }
                            });
                            UiUtils.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 500);

                        } else {
                            // Any other status keeps the login and shows the server's message.
                            ToastUtils.show(httpBean.getMessage());

                        }


                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //存数据
        Boolean flag = pushSwitch.isOpened();
        // Saves the switch as "true" or "false", the same string form that onResume compares
        // against.
        SPUtils.put("toggle", "" + flag);
        LogUtils.e("存数据" + flag);
    }


    /**
     * 检查是否开启了通知权限
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled(Context context) {
        String CHECK_OP_NO_THROW = "checkOpNoThrow";
        String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        // Looks up AppOpsManager's checkOpNoThrow method and its OP_POST_NOTIFICATION constant by
        // reflection, then asks for this app's uid and package and compares the answer with
        // MODE_ALLOWED.
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so Field.get ignores the argument passed in.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }


        // Any caught reflection failure is printed and reported as notifications disabled, so the
        // switch then shows off and the toggle handlers react as if permission were missing.
        return false;
    }

    /**
     * @see android.content.ContextWrapper#startActivity(Intent)
     */
    private void goToSet() {
        // Either branch launches the general system Settings screen through ACTION_SETTINGS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            startActivity(intent);
        }
    }
}
