/*
 * Shows one image full screen. It reads the pic_url string extra from the launching intent and
 * passes it to ImageLoader.disPlayWithHttp along with a PhotoView, which supports zoom gestures.
 * It extends plain Activity, so BaseActivity's initViews and initEvent flow does not apply here.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.os.Bundle;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * 查看图片
 */
public class LookBigPicActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_big_pic);
        String url = getIntent().getStringExtra("pic_url");
        PhotoView photoView = (PhotoView) CommonUtils.f(this, R.id.look_pic);
        ImageLoader.disPlayWithHttp(url,photoView);
    }
}
