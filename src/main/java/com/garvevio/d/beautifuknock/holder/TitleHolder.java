/*
 * Builds the sort-and-filter header row. initView inflates the layout and keeps its sort, sales
 * and screen widgets, and refreshView then takes the hosting activity and makes the sort entry
 * open a sort popup anchored under it. refreshView must follow initView, because it attaches the
 * listener to a widget that bindViews sets. Only one popup from this holder is open at a time,
 * since each click dismisses the previous one before showing a new one.
 */
package com.garvevio.d.beautifuknock.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CustomPopWindow;

public class TitleHolder extends BaseHolder {

    private Activity mActivity;

    private LinearLayout mClassifylist_sort;
    private TextView mClassifylist_sort_text;
    private View mClassifylist_sort_img;
    private TextView mClassifylist_sales;
    private LinearLayout mClassifylist_screen;
    private TextView mClassifylist_screen_text;
    private View mClassifylist_screen_img;
    /**
     * Holds the most recently shown sort popup so the next click can dismiss it; it stays null
     * until the first click.
     */
    private CustomPopWindow mCustomPopWindow;

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.xrv_classify_item_sort);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {

        mClassifylist_sort = (LinearLayout) view.findViewById(R.id.classifylist_sort);
        mClassifylist_sort_text = (TextView) view.findViewById(R.id.classifylist_sort_text);
        mClassifylist_sort_img = view.findViewById(R.id.classifylist_sort_img);
        mClassifylist_sales = (TextView) view.findViewById(R.id.classifylist_sales);
        mClassifylist_screen = (LinearLayout) view.findViewById(R.id.classifylist_screen);
        mClassifylist_screen_text = (TextView) view.findViewById(R.id.classifylist_screen_text);
        mClassifylist_screen_img = view.findViewById(R.id.classifylist_screen_img);

    }

    @Override
    public void refreshView(Object activity) {
        // The argument must be an Activity or the cast throws ClassCastException. It is stored
        // because the click handler reads it when the click happens, not when the listener is set.
        mActivity = (Activity) activity;

        mClassifylist_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fresh popup content is inflated on every click, so no view state carries over
                // from a previous popup.
                View contentView = UiUtils.inflate(R.layout.product_sort);

                if (mCustomPopWindow != null) {
                    mCustomPopWindow.dissmiss();
                }
                // The popup takes the full width, wraps its height to the content, and drops below
                // the sort row.
                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(mActivity)
                        .setView(contentView)
                        .enableOutsideTouchableDissmiss(false)//是否PopupWindow 以外触摸dissmiss
                        .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                        .create()
                        .showAsDropDown(mClassifylist_sort);
            }
        });

    }

    public LinearLayout getmClassifylist_sort() {
        return mClassifylist_sort;
    }

    public TextView getmClassifylist_sort_text() {
        return mClassifylist_sort_text;
    }

    public View getmClassifylist_sort_img() {
        return mClassifylist_sort_img;
    }

    public TextView getmClassifylist_sales() {
        return mClassifylist_sales;
    }

    public LinearLayout getmClassifylist_screen() {
        return mClassifylist_screen;
    }

    public TextView getmClassifylist_screen_text() {
        return mClassifylist_screen_text;
    }

    public View getmClassifylist_screen_img() {
        return mClassifylist_screen_img;
    }

}
