/*
 * Wraps a three-option sort bar. The constructor binds the views and highlights the option chosen
 * by the static SORT. setYellow1 to setYellow3 each highlight one option and dismiss the given
 * popup. Highlighting always goes through UiUtils.setFontColor, which gets the chosen option's
 * icon and text first and the other two options after them. The getters expose the bound views to
 * the code that wires up the clicks.
 */
package com.garvevio.d.beautifuknock.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CustomPopWindow;

public class ProjectSortHolder {
    private LinearLayout mProduct_sort_ll1;
    private TextView mProduct_sort_tv1;
    private ImageView mProduct_sort_iv1;
    private LinearLayout mProduct_sort_ll2;
    private TextView mProduct_sort_tv2;
    private ImageView mProduct_sort_iv2;
    private LinearLayout mProduct_sort_ll3;
    private TextView mProduct_sort_tv3;
    private ImageView mProduct_sort_iv3;
    private View mProduct_view;

    /**
     * Highlighting happens at once from SORT, so SORT must hold the wanted value before the holder
     * is constructed.
     */
    public ProjectSortHolder(View contentView) {
        setSortView(contentView);
    }

    /**
     * Static, so it is shared by every instance. 0 hides all three icons, 1 to 3 highlight that
     * option, and any other value leaves the layout's defaults.
     */
    public static int SORT = 1;

    private void bindViewsSort(View view) {
        mProduct_sort_ll1 = (LinearLayout) view.findViewById(R.id.product_sort_ll1);
        mProduct_sort_tv1 = (TextView) view.findViewById(R.id.product_sort_tv1);
        mProduct_sort_iv1 = (ImageView) view.findViewById(R.id.product_sort_iv1);
        mProduct_sort_ll2 = (LinearLayout) view.findViewById(R.id.product_sort_ll2);
        mProduct_sort_tv2 = (TextView) view.findViewById(R.id.product_sort_tv2);
        mProduct_sort_iv2 = (ImageView) view.findViewById(R.id.product_sort_iv2);
        mProduct_sort_ll3 = (LinearLayout) view.findViewById(R.id.product_sort_ll3);
        mProduct_sort_tv3 = (TextView) view.findViewById(R.id.product_sort_tv3);
        mProduct_sort_iv3 = (ImageView) view.findViewById(R.id.product_sort_iv3);
        mProduct_view = view.findViewById(R.id.product_view);
    }

    public LinearLayout getmProduct_sort_ll1() {
        return mProduct_sort_ll1;
    }

    public TextView getmProduct_sort_tv1() {
        return mProduct_sort_tv1;
    }

    public ImageView getmProduct_sort_iv1() {
        return mProduct_sort_iv1;
    }

    public LinearLayout getmProduct_sort_ll2() {
        return mProduct_sort_ll2;
    }

    public TextView getmProduct_sort_tv2() {
        return mProduct_sort_tv2;
    }

    public ImageView getmProduct_sort_iv2() {
        return mProduct_sort_iv2;
    }

    public LinearLayout getmProduct_sort_ll3() {
        return mProduct_sort_ll3;
    }

    public TextView getmProduct_sort_tv3() {
        return mProduct_sort_tv3;
    }

    public ImageView getmProduct_sort_iv3() {
        return mProduct_sort_iv3;
    }

    public View getmProduct_view() {
        return mProduct_view;
    }

    private void setSortView(View contentView) {
        bindViewsSort(contentView);
        // Drawable alpha runs from 0 to 255, so 100 is about 39% opaque. product_view must have a
        // background, or this throws a NullPointerException.
        mProduct_view.getBackground().setAlpha(100);
        if (SORT == 0) {
            mProduct_sort_iv1.setVisibility(View.GONE);
            mProduct_sort_iv2.setVisibility(View.GONE);
            mProduct_sort_iv3.setVisibility(View.GONE);
        }
        if (SORT == 1) {
            UiUtils.setFontColor(mProduct_sort_iv1, mProduct_sort_iv2, mProduct_sort_iv3, mProduct_sort_tv1, mProduct_sort_tv2, mProduct_sort_tv3);
        }
        if (SORT == 2) {
            // The same ordering rule applies: for option 2, its icon and text come first, followed
            // by those of options 1 and 3.
            UiUtils.setFontColor(mProduct_sort_iv2, mProduct_sort_iv1, mProduct_sort_iv3, mProduct_sort_tv2, mProduct_sort_tv1, mProduct_sort_tv3);
        }
        if (SORT == 3) {
            UiUtils.setFontColor(mProduct_sort_iv3, mProduct_sort_iv1, mProduct_sort_iv2, mProduct_sort_tv3, mProduct_sort_tv1, mProduct_sort_tv2);
        }
    }

    /**
     * Changes only the views and leaves SORT untouched.
     */
    public void setYellow1(CustomPopWindow mCustomPopWindow) {
        UiUtils.setFontColor(mProduct_sort_iv1, mProduct_sort_iv2, mProduct_sort_iv3, mProduct_sort_tv1, mProduct_sort_tv2, mProduct_sort_tv3);
        close(mCustomPopWindow);
    }

    public void setYellow2(CustomPopWindow mCustomPopWindow) {
        UiUtils.setFontColor(mProduct_sort_iv2, mProduct_sort_iv1, mProduct_sort_iv3, mProduct_sort_tv2, mProduct_sort_tv1, mProduct_sort_tv3);
        close(mCustomPopWindow);
    }

    public void setYellow3(CustomPopWindow mCustomPopWindow) {
        UiUtils.setFontColor(mProduct_sort_iv3, mProduct_sort_iv1, mProduct_sort_iv2, mProduct_sort_tv3, mProduct_sort_tv1, mProduct_sort_tv2);
        close(mCustomPopWindow);
    }

    /**
     * A null popup is allowed; nothing is dismissed then.
     */
    private void close(CustomPopWindow mCustomPopWindow) {
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
    }
}
