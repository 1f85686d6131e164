/*
 * Supplies fragments and tab titles to a ViewPager by position. Before the base class looks up or
 * creates a page, instantiateItem removes any fragment that the FragmentManager holds under that
 * page's tag when it is not this adapter's fragment for the position. The base class then finds
 * nothing under the tag and adds the current fragment.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 的 fragment 适配器, 标题给 TabLayout.setupWithViewPager 用;
 * 重新 setAdapter 换上一组新的 fragment 时显示新的, 不重用 FragmentManager 里同一位置的旧 fragment
 */
public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fm;
    private List<Fragment> fragments;
    private String[] titles;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter 按 "android:switcher:容器id:位置" 找已有的 fragment; 不是这一组的就先移走
        Fragment old = fm.findFragmentByTag("android:switcher:" + container.getId() + ":" + getItemId(position));
        // Example: with container id 7 and position 1, the default getItemId returns 1, so the tag
        // is "android:switcher:7:1". commitNow removes the fragment synchronously, so the base
        // lookup right after no longer finds it.
        if (old != null && old != fragments.get(position)) {
            fm.beginTransaction().remove(old).commitNowAllowingStateLoss();
        }
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }
}
