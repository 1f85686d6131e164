/*
 * Serves a fixed list of prebuilt views to a ViewPager. The subclass supplies the list once, on
 * first need, and each page's key object is the View itself, which is added to and removed from
 * the container as the pager asks.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * ViewPager 的页面: 子类在 setViews 里给出全部页面 (第一次用到时取一次)
 */
public abstract class CommonPagerAdapter extends PagerAdapter {
    private ArrayList<View> views;

    protected abstract ArrayList<View> setViews();

    /**
     * setViews runs only on the first call because views is never reset, so later changes made by
     * the subclass are not picked up.
     */
    private ArrayList<View> getViews() {
        if (views == null) {
            views = setViews();
        }
        return views;
    }

    @Override
    public int getCount() {
        return getViews().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getViews().get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
