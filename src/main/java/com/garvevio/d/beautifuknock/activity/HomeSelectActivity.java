/*
 * Shows a brand showcase screen: a header titled 品牌甄选 whose left action closes the screen, above a
 * ViewPager of three fixed images. initViews sets the layout and theme. initEvent depends on those
 * views existing: it finds the header and pager through CommonUtils.f and supplies the pages.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.CommonPagerAdapter;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.ArrayList;

public class HomeSelectActivity extends BaseActivity {
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_select);
        setTheme();
    }

    @Override
    protected void initEvent() {
        HeadView hv = (HeadView) CommonUtils.f(this, R.id.home_select_head);
        ViewPager vp = (ViewPager) CommonUtils.f(this, R.id.home_select_vp);
        hv.setTitle("品牌甄选").setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        vp.setAdapter(new CommonPagerAdapter() {

            @Override
            protected ArrayList<View> setViews() {
                //初始化图片列表
                ArrayList<View> mImageViewList = new ArrayList<>();
                int[] mImageIds = {R.mipmap.homes1, R.mipmap.homes2, R.mipmap.homes3};
                for (int i = 0; i < mImageIds.length; i++) {
                    ImageView image = new ImageView(HomeSelectActivity.this);
                    image.setBackgroundResource(mImageIds[i]);//通过设置背景,可以让图片自适应宽高填充
                    image.setScaleType(ImageView.ScaleType.FIT_XY);
                    mImageViewList.add(image);
                }
                return mImageViewList;
            }
        });


    }
}
