/*
 * Routing screen: it opens MainActivity when the stored "toWhere" value is exactly "true" and
 * GuideActivity otherwise, then finishes itself so that Back does not return to it.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.SPUtils;

/**
 * 启动页: 第一次启动 (引导页还没走完, SP toWhere 未写) 打开引导页, 之后直接打开主页面
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_splash);
    }

    @Override
    protected void initEvent() {
        // Any other stored value, including the default "", counts as not guided, and
        // "true".equals also gives false on null.
        boolean guided = "true".equals(SPUtils.get("toWhere", ""));
        startActivity(new Intent(this, guided ? MainActivity.class : GuideActivity.class));
        finish();
    }
}
