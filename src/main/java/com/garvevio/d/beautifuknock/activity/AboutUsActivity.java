/*
 * Shows an about screen: a titled header whose back action closes the activity, the app version
 * name, a fixed account identifier, and two tappable rows. initViews inflates the layout and binds
 * the views, and initEvent then fills them, so it needs initViews to have run first. Tapping the
 * promise row opens PromiseActivity. Tapping the introduce row opens WebActivity, with a title and
 * a page bundled in the app's assets passed in a Bundle.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private HeadView mAbout_head;
    private TextView mAbout_version_number;
    private TextView mAbout_public_number;
    private LinearLayout mAbout_introduce;
    private LinearLayout mAbout_promise;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_about_us);
        bindViews();
        setTheme();
    }

    /**
     * Both rows share this activity as their click listener, and onClick tells them apart by view
     * id.
     */
    private void bindViews() {
        mAbout_head = (HeadView) findViewById(R.id.about_head);
        mAbout_version_number = (TextView) findViewById(R.id.about_version_number);
        mAbout_public_number = (TextView) findViewById(R.id.about_public_number);

        mAbout_introduce = (LinearLayout) findViewById(R.id.about_introduce);
        mAbout_promise = (LinearLayout) findViewById(R.id.about_promise);

        mAbout_promise.setOnClickListener(this);
        mAbout_introduce.setOnClickListener(this);
    }

    @Override
    protected void initEvent() {
        mAbout_head.setTitle(getString(R.string.about_us)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });

        mAbout_version_number.setText(CommonUtils.getAppVersionName());
        mAbout_public_number.setText("demoshop0000");//公众号唯一标识

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_promise://服务声明
                UiUtils.startActivity(new Intent(UiUtils.getContext(), PromiseActivity.class));
                break;
            case R.id.about_introduce://介绍

                // The title and the local asset page go under the "title" and "url" keys for the
                // started activity.
                Bundle bundle = new Bundle();
                bundle.putCharSequence("title",  getString(R.string.introduce_title));
                bundle.putCharSequence("url", "file:///android_asset/introduce.html");
                UiUtils.startActivity(new Intent(UiUtils.getContext(), WebActivity.class), bundle);
                break;
        }
    }

}
