/*
 * Hosts the app's five tab fragments under a radio group and handles app-wide concerns on the main
 * screen. initViews inflates the layout and finds the radio group; initEvent then asks for storage
 * permissions, builds the tab adapter and may jump to the last tab. Permission results flow
 * through MPermissions back to the success and failure methods marked with request code 2. Every
 * onResume reports to the push SDK and asks the server for the latest version, which can start a
 * forced update. The back key exits only on a second press within two seconds.
 */
package com.garvevio.d.beautifuknock.activity;

import android.Manifest;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.FragmentTabAdapter;
import com.garvevio.d.beautifuknock.bean.VersionBean;
import com.garvevio.d.beautifuknock.down.UpdateAppUtils;
import com.garvevio.d.beautifuknock.fragment.FragmentFactory;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MainActivity extends BaseActivity implements FragmentTabAdapter.CheckedChangedListener {


    private List<Fragment> fragments;
    private FragmentTabAdapter adapter;
    private RadioGroup rgs;
    /**
     * Static, so the double-press window is shared by every MainActivity instance; a delayed task
     * in onKeyDown resets it.
     */
    private static Boolean isExit = false;
    private static final int REQUECT_CODE_SDCARD = 2;

    /**
     * Last tab change reported by the adapter; only OnRgsExtraCheckedChanged writes these three
     * fields.
     */
    public RadioGroup radioGroup;
    public int checkedId;
    public int index;

    @Override
    protected void initViews() {
        LogUtils.e("加载主页面");
        setContentView(R.layout.activity_main);
        StatusBarUtils.immersive(this);
        rgs = CommonUtils.f(this, R.id.main_rg);
    }

    @Override
    protected void initEvent() {

        // The result arrives later in onRequestPermissionsResult; the tab setup below does not
        // wait for it.
        MPermissions.requestPermissions(this, REQUECT_CODE_SDCARD, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        fragments = new ArrayList<>();
        // Indices 0 to 4 give one fragment per tab, and the adapter pairs them in order with the
        // radio buttons of rgs.
        for (int i = 0; i < 5; i++) fragments.add(FragmentFactory.createFragment(i));

        adapter = new FragmentTabAdapter(this, fragments, R.id.main_frag, rgs);
        adapter.setOnRgsExtraCheckedChangedListener(this);

        // When the launching intent carries "true" under this key, the fifth radio button (child
        // 4) is checked, which needs rgs to have at least five children.
        String result = getIntent().getStringExtra("rech_paysuccessactivity");
        if ("true".equals(result)) {
            RadioButton radioButton = (RadioButton) rgs.getChildAt(4);
            radioButton.setChecked(true);
        }
    }


    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
        this.radioGroup = radioGroup;
        this.checkedId = checkedId;
        this.index = index;
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        updataVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to MPermissions, which dispatches it through the proxy to
        // requestSdcardSuccess or requestSdcardFailed by request code.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @PermissionGrant(REQUECT_CODE_SDCARD)
    public void requestSdcardSuccess() {
    }

    @PermissionDenied(REQUECT_CODE_SDCARD)
    public void requestSdcardFailed() {
        Toast.makeText(this, "权限拒绝!",
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The first press arms the flag and shows the exit hint, and a second press before the
            // 2000 ms reset calls killAll. Example: presses at 0 ms and 1500 ms exit; presses at 0
            // ms and 2500 ms only show the hint twice.
            if (!isExit) {
                isExit = true;
                ToastUtils.show(getString(R.string.exit_app));
                UiUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isExit = false;
                    }
                }, 2000);
            } else {
                killAll();
            }
        }
        // Returns false for every key, including back.
        return false;
    }

    /**
     * Runs on every onResume. Network errors are ignored, so a failed check simply waits for the
     * next resume.
     */
    private void updataVersion() {

        Map<String, String> params = new HashMap<>();
        params.put("sign", "client");

        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/base/AppVersion/query")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("下载检测:"+response);
                        VersionBean versionBean = new Gson().fromJson(response, VersionBean.class);
                        // An update starts only with status 200 and a non-null info. The server
                        // version name is compared with the installed one, and the update is
                        // forced and shown in a notification.
                        if (versionBean.getStatus() == 200) {
                            if (versionBean.getInfo() != null) {
                                String apkPath = versionBean.getInfo().getUrl();
                                UpdateAppUtils
                                        .from(MainActivity.this)
                                        .checkBy(UpdateAppUtils.CHECK_BY_VERSION_NAME)
                                        .serverVersionName(versionBean.getInfo().getVersionNum())
                                        .apkPath(apkPath)
                                        .showNotification(true).isForce(true)
                                        .update();
                            }
                        }
                    }
                });
    }
}
