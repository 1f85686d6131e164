/*
 * Shows the signed-in user's coupons in three tabs: unused, used and expired, each tab title
 * carrying its count. initViews binds the pager, tab strip and container, and initEvent wires the
 * header. It then either reuses the coupon bean cached in the static AppConstants.COUPONBEAN or
 * posts the user id to fetch it. The fetch callback stores the parsed bean in that field and
 * passes its list to setNumList. setNumList counts statuses and builds one fragment per tab.
 * onDestroy clears the field, so the next opening of this screen fetches again.
 */
package com.garvevio.d.beautifuknock.activity.coupon;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.CouponBean;
import com.garvevio.d.beautifuknock.fragment.FragmentFactory;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCouponActivity extends BaseActivity {
    private ViewPager viewPager;
    private RelativeLayout coupon_rl;
    private TabLayout tabLayout;
    /**
     * Rebuilt on every setNumList call; entry i is the page for title i.
     */
    private List<Fragment> fragments;
    private TabFragmentPagerAdapter adapter;
    private StatusHolder statusHolder;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_coupon);
        setTheme();
        viewPager = (ViewPager) CommonUtils.f(this, R.id.coupon_viewPager);
        tabLayout = (TabLayout) CommonUtils.f(this, R.id.coupon_tabLayout);
        coupon_rl = (RelativeLayout) CommonUtils.f(this, R.id.coupon_rl);
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder,coupon_rl);
    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.coupon_head);
        headView.setTitle(getString(R.string.my_coupon)).setRight(getString(R.string.use));
        headView.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void right() {
                //跳转到使用说明
                UiUtils.startActivity(new Intent(MyCouponActivity.this, MyCouponUseActivity.class));
            }
        });

        // A cached bean skips the request and is used even if its status was not 200, since the
        // callback caches before checking the status.
        if (AppConstants.COUPONBEAN == null) {
            getMyCouponList();
        } else {
            setNumList(AppConstants.COUPONBEAN.getInfo());
        }
    }

    public void getMyCouponList() {
        //网络请求
        statusHolder.setIng();
        Map<String, String> map = new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());
        // Only clientId is sent, taken directly from CommonUtils.getUserId.
        OkHttpUtils.post()
                .url("http://203.0.113.10/mlqqm/manager/client/personal/clientCouponManager/queryList")
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a failed request the tabs are never built, so only the error image
                        // and the "no network" text are shown.
                        statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The status view is hidden before parsing, so a response that is not
                        // status 200 leaves neither a status message nor tabs.
                        statusHolder.setGone();
                        LogUtils.e("获取优惠卷:" + response);
                        // Gson returns null for an empty body, which the null check below covers;
                        // the result is cached whether or not it passed.
                        CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);

                        AppConstants.COUPONBEAN = couponBean;

                        if (couponBean != null && couponBean.getStatus() == 200) {
                            List<CouponBean.InfoBean> infoBeen = couponBean.getInfo();
                            setNumList(infoBeen);
                        }
                    }
                });
    }

    private void setNumList(List<CouponBean.InfoBean> infoBeen) {
        //设置个数
        if (infoBeen.size() == 0) {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            statusHolder.setEmpty().setTv("暂无优惠券").setIv(R.mipmap.wudingdan);
        }
        int notnum = 0;
        int yesnum = 0;
        int oldnum = 0;

        // Status 0 is unused, 1 used and 2 expired; any other value is counted in none. Example:
        // statuses [0, 0, 2] give notnum 2, yesnum 0, oldnum 1.
        for (int i = 0; i < infoBeen.size(); i++) {
            //0-未使用，1-已使用，2-已过期
            if (infoBeen.get(i).getStatus() == 0) {//未使用
                notnum++;
            }
            if (infoBeen.get(i).getStatus() == 1) {//已使用
                yesnum++;
            }
            if (infoBeen.get(i).getStatus() == 2) {//已过期
                oldnum++;
            }
        }
        // With the example counts the titles read "未使用2", "已使用0" and "已过期1", in the same order as
        // the fragment indices.
        String[] titles = {"未使用" + notnum, "已使用" + yesnum, "已过期" + oldnum};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Index 0, 1 or 2 is passed to the factory, so each fragment pairs with the title at
            // the same position.
            fragments.add(FragmentFactory.getMyCouponFragmentInstance(i));
        }
        adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // Fixed mode gives all three tabs equal width; setupWithViewPager keeps tab selection and
        // page swipes in step.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static cache stops a later visit from reusing coupon data fetched during
        // this one.
        if (AppConstants.COUPONBEAN != null) {
            AppConstants.COUPONBEAN = null;
        }
    }
}
