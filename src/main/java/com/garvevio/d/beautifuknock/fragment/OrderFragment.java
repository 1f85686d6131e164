/*
 * Builds the order page: a title bar plus tabs whose titles come from R.array.order_list. Each tab
 * is backed by a fragment from FragmentFactory.getInstance, created with the tab's position. The
 * pager adapter uses the child fragment manager, and TabLayout takes its tabs from that adapter.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    private String[] titles;
    private TabFragmentPagerAdapter adapter;
    private ViewPager viewPager;
    private HeadView order_head;
    private List<Fragment> fragments;
    private TabLayout tabLayout;
    private View order_top;

    @Override
    public int getLayoutId() {
        LogUtils.e("加载订单页面: R.layout.fragment_order");
        return R.layout.fragment_order;
    }

    @Override
    protected void initEvents(View view) {
        viewPager = (ViewPager) CommonUtils.f(view, R.id.order_viewPager);
        tabLayout = (TabLayout) CommonUtils.f(view, R.id.order_tabLayout);
        order_head = (HeadView) CommonUtils.f(view, R.id.order_head);
        order_top = CommonUtils.f(view, R.id.order_top);

        // Titles must be loaded before the loop, because their count sets how many fragments are
        // made; fragments.get(i) pairs with titles[i].
        titles = UiUtils.getStringArray(R.array.order_list);
        setTitleView();
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(FragmentFactory.getInstance(i));
        }
        // getChildFragmentManager ties the tab fragments to this fragment rather than to the
        // activity.
        adapter = new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates the tabs from the adapter's page titles and keeps tab and
        // page selection in step.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void setTitleView() {
        //设置titleView
        CommonUtils.setTop(order_top, getActivity());
        order_head.setTitle(getString(R.string.my_order))
                .setBtn(R.mipmap.btn_phone)
                .setLeftText(getString(R.string.city))
                .setRightTextIcon(R.mipmap.image_down_white)
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void right() {
                        CommonUtils.phoneDialog(getActivity());
                    }
                });
    }
}
