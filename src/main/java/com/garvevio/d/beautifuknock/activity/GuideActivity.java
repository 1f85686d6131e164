/*
 * First-run guide. A ViewPager shows four full-bleed images over a row of gray dots, and a red dot
 * slides along the row as the user swipes. initViews builds the image views and the dots, then
 * measures the dot spacing once after layout. initEvent attaches the adapter, the page listener
 * and a DepthPageTransformer. The shared field mPointWidth connects the two: GuidePageListener
 * multiplies it by scroll progress to place the red dot. On the last page a start button appears.
 * Tapping it opens MainActivity, stores the toWhere flag and closes the guide.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.CommonPagerAdapter;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StatusBarUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.youth.banner.transformer.DepthPageTransformer;

import java.util.ArrayList;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity {
    private ViewPager vpGuide;
    /**
     * This array alone sets the page order and page count. The dot loop and the last-page test in
     * onPageSelected both use its length.
     */
    private static final int[] mImageIds = {R.mipmap.y1, R.mipmap.y2, R.mipmap.y3, R.mipmap.y42};
    private ArrayList<View> mImageViewList;
    private LinearLayout llPointGroup;
    private View viewRedPoint;
    private Button btnStart;
    //小灰点的移动距离
    private int mPointWidth;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide);
        StatusBarUtils.darkMode(this);
        vpGuide = (ViewPager) findViewById(R.id.vp_guide);
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        viewRedPoint = findViewById(R.id.view_red_point);
        btnStart = (Button) findViewById(R.id.btn_start);
        //初始化引导页的数据
        mImageViewList = new ArrayList<>();
        for (int i = 0; i < mImageIds.length; i++) {
            ImageView image = new ImageView(this);
            image.setBackgroundResource(mImageIds[i]);//通过设置背景,可以让图片自适应宽高填充
            mImageViewList.add(image);
        }
        //初始化小灰点
        for (int i = 0; i < mImageIds.length; i++) {
            View point = new View(this);
            point.setBackgroundResource(R.drawable.shape_point_gray);

            //初始化布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    UiUtils.dip2px(10), UiUtils.dip2px(10));

            //除了第一个(距离左边0),设置圆点的左边距
            if (i > 0) {
                // The 20 here is a raw pixel margin, while the dot size goes through dip2px.
                // Because mPointWidth is measured after layout, the slide distance matches the
                // real spacing on any screen density.
                params.leftMargin = 20;
            }
            point.setLayoutParams(params);//设置布局参数
            llPointGroup.addView(point);//添加到线性布局中
        }
        //获取视图树,监听视图树内layout状态的改变,当layout状态改变的时候,寻找位置的回调
        llPointGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // getLeft only returns real positions after layout, which is why the measurement waits
            // for this callback. It needs at least two dots; with one image, getChildAt(1) would
            // be null. Example: 20px dots with a 20px margin give child 1 left 40 minus child 0
            // left 0, so mPointWidth is 40.
            @Override
            public void onGlobalLayout() {
                //保证回调方法只执行一次
                llPointGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //计算2个圆点之间的距离(移动距离 = 第1个圆点左边距 - 第0个圆点左边距)
                mPointWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();

            }
        });
    }

    /**
     * The adapter returns the list built in initViews, so initViews must already have run.
     */
    @Override
    protected void initEvent() {
        //给ViewPager设置适配器
        vpGuide.setAdapter(new CommonPagerAdapter() {
            @Override
            protected ArrayList<View> setViews() {
                return mImageViewList;
            }
        });
        //设置页面滑动的监听(控制小红点移动)
        vpGuide.setOnPageChangeListener(new GuidePageListener());
        //设置动画
        vpGuide.setPageTransformer(true, new DepthPageTransformer());
    }

    /**
     * The red dot's left margin is mPointWidth × position plus mPointWidth × offset. With a
     * spacing of 40, page 1 half-scrolled gives 40 + 20 = 60px. Until layout runs, mPointWidth is
     * 0 and the dot stays at 0. The cast requires the red dot's parent in the layout to be a
     * RelativeLayout.
     */
    class GuidePageListener implements ViewPager.OnPageChangeListener {

        //页面滑动回调方法
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            //两个点之间的移动距离乘以positionOffset就是小红点移动的距离
            int len = (int) (mPointWidth * positionOffset) + mPointWidth * position;
            //获取当前红点的布局属性
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewRedPoint.getLayoutParams();
            //修改小红点左边距
            params.leftMargin = len;
            //重新设置布局参数
            viewRedPoint.setLayoutParams(params);
        }

        //某个页面被选中
        @Override
        public void onPageSelected(int position) {
            //判断是否到最后一个页面,如果是显示按钮
            if (position == mImageIds.length - 1) {
                // A new click listener is set each time the last page is selected, replacing the
                // previous one.
                btnStart.setVisibility(View.VISIBLE);
                btnStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击跳转到主页面
                        UiUtils.startActivity(new Intent(GuideActivity.this, MainActivity.class));
                        // Stored as the string "true", not a boolean. finish removes the guide so
                        // Back from MainActivity does not return to it.
                        SPUtils.put("toWhere","true");
                        finish();
                    }
                });
            } else {
                // INVISIBLE keeps the button's space, so the layout does not shift when the user
                // swipes back from the last page.
                btnStart.setVisibility(View.INVISIBLE);
            }
        }

        //页面状态改变的回调
        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
