/*
 * Shows the user's group-buy orders as swipeable tabs. The layout is set first. Then the header,
 * one fragment per entry of the title array and the pager adapter are wired together, and the tab
 * strip is linked to the pager. The shared static PINTUANSTATUS can preselect a tab, and the two
 * getters hand the tab strip and pager to other code.
 */
package com.garvevio.d.beautifuknock.activity.pintuan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.fragment.FragmentFactory;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.Constants;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的拼团
 */

public class MyPinTuanActivity extends BaseActivity {

    HeadView mepintuan_head;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_pin_tuan);
        setTheme();
    }

    @Override
    protected void initEvent() {

        mepintuan_head = (HeadView) CommonUtils.f(this, R.id.mepintuan_head);
        tabLayout = (TabLayout) CommonUtils.f(this, R.id.mepintuan_tabLayout);
        viewPager = (ViewPager) CommonUtils.f(this, R.id.mepintuan_viewPager);
        mepintuan_head.setTitle(getString(R.string.my_pintuan))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });
        // The title array fixes the page count, and fragment i is built for index i, so pages and
        // titles line up by position.
        String[] titles = UiUtils.getStringArray(R.array.my_pintuan_list);

        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {

            fragments.add(FragmentFactory.getMyPinTuanFragmentInstance(i));
        }

        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments, titles));

        // This runs after the adapter is set, so the tab strip can build its tabs from that
        // adapter's pages.
        tabLayout.setupWithViewPager(viewPager);

        // -1 keeps the default first page, and any other value picks a page by index: 2 opens the
        // third page. The value is shared static state, so whatever set it last decides the
        // starting tab.
        if (Constants.PINTUANSTATUS != -1) {
            viewPager.setCurrentItem(Constants.PINTUANSTATUS);
        }

    }

    /**
     * Returns the tab strip found in initEvent, and is null until initEvent has run.
     */
    public TabLayout getLatout() {

        return tabLayout;

    }

    public ViewPager getVp() {

        return viewPager;
    }
}
