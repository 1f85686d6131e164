/*
 * Binds the three sort options of a sort panel and marks the one whose index is held in the static
 * SORT. The marked option has its icon visible and its label in the highlight color, while the
 * other two are hidden and dimmed. The state is applied once, in the constructor, so a later
 * change to SORT shows only in holders built afterwards. Callers reach the option rows, icons and
 * labels through the getters, for example to attach click handlers.
 */
package com.garvevio.d.beautifuknock.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.util.CommonUtils;

public class TeacSortHolder {

	private View contentView;

	private MainActivity mActivity;

	// Index (1..3) of the currently selected sort option
	public static int SORT = 1;

	public static Boolean FLAGSORT = true;

	/**
	 * Keeps the given view and binds and styles the sort widgets from it right away, so the
	 * getters return the bound widgets from construction onward.
	 */
	public TeacSortHolder(View view) {
		this.contentView = view;
		setSortView(view);
	}

	private LinearLayout sort_ll1;
	private LinearLayout sort_ll2;
	private LinearLayout sort_ll3;

	private ImageView sort_iv1;
	private ImageView sort_iv2;
	private ImageView sort_iv3;

	private TextView sort_tv1;
	private TextView sort_tv2;
	private TextView sort_tv3;

	private View technician_view;


	/**
	 * 排序布局
	 */

	private void setSortView(View contentView){
		// Each id's result is cast to its widget type and stored in a field, and the getters hand
		// out these same references.
		sort_ll1 = (LinearLayout) CommonUtils.f(contentView, R.id.technician_sort_ll1);
		sort_ll2 = (LinearLayout) CommonUtils.f(contentView, R.id.technician_sort_ll2);
		sort_ll3 = (LinearLayout) CommonUtils.f(contentView, R.id.technician_sort_ll3);

		sort_iv1 = (ImageView) CommonUtils.f(contentView, R.id.technician_sort_iv1);
		sort_iv2 = (ImageView) CommonUtils.f(contentView, R.id.technician_sort_iv2);
		sort_iv3 = (ImageView) CommonUtils.f(contentView, R.id.technician_sort_iv3);


		sort_tv1 = (TextView) CommonUtils.f(contentView, R.id.technician_sort_tv1);
		sort_tv2 = (TextView) CommonUtils.f(contentView, R.id.technician_sort_tv2);
		sort_tv3 = (TextView) CommonUtils.f(contentView, R.id.technician_sort_tv3);

		technician_view = CommonUtils.f(contentView, R.id.technician_view);

		// The three checks are independent rather than else-if, but at most one can match. With
		// SORT outside 1..3 none runs, and the icons and colors stay as the layout declares them.
		// For SORT 2, only the second icon is shown and only the second label gets the highlight
		// color.
		if (SORT==1){
			sort_iv1.setVisibility(View.VISIBLE);
			sort_iv2.setVisibility(View.INVISIBLE);
			sort_iv3.setVisibility(View.INVISIBLE);

			sort_tv1.setTextColor(Color.parseColor("#ffE2BF6E"));
			sort_tv2.setTextColor(Color.parseColor("#ff666666"));
			sort_tv3.setTextColor(Color.parseColor("#ff666666"));
		}
		if (SORT==2){
			sort_iv1.setVisibility(View.INVISIBLE);
			sort_iv2.setVisibility(View.VISIBLE);
			sort_iv3.setVisibility(View.INVISIBLE);

			sort_tv1.setTextColor(Color.parseColor("#ff666666"));
			sort_tv2.setTextColor(Color.parseColor("#ffE2BF6E"));
			sort_tv3.setTextColor(Color.parseColor("#ff666666"));
		}
		if (SORT==3){
			sort_iv1.setVisibility(View.INVISIBLE);
			sort_iv2.setVisibility(View.INVISIBLE);
			sort_iv3.setVisibility(View.VISIBLE);

			sort_tv1.setTextColor(Color.parseColor("#ff666666"));
			sort_tv2.setTextColor(Color.parseColor("#ff666666"));
			sort_tv3.setTextColor(Color.parseColor("#ffE2BF6E"));
		}


		// Alpha 100 out of 255 leaves the overlay background about 39 percent opaque.
		technician_view.getBackground().setAlpha(100);// 0~255透明度值
	}
	public LinearLayout getSort_ll1() {
		return sort_ll1;
	}

	/**
	 * Setters only swap the stored reference; they neither restyle the new widget nor change SORT.
	 */
	public void setSort_ll1(LinearLayout sort_ll1) {
		this.sort_ll1 = sort_ll1;
	}

	public LinearLayout getSort_ll2() {
		return sort_ll2;
	}

	public void setSort_ll2(LinearLayout sort_ll2) {
		this.sort_ll2 = sort_ll2;
	}

	public LinearLayout getSort_ll3() {
		return sort_ll3;
	}

	public void setSort_ll3(LinearLayout sort_ll3) {
		this.sort_ll3 = sort_ll3;
	}

	public ImageView getSort_iv1() {
		return sort_iv1;
	}

	public void setSort_iv1(ImageView sort_iv1) {
		this.sort_iv1 = sort_iv1;
	}

	public ImageView getSort_iv2() {
		return sort_iv2;
	}

	public void setSort_iv2(ImageView sort_iv2) {
		this.sort_iv2 = sort_iv2;
	}

	public ImageView getSort_iv3() {
		return sort_iv3;
	}

	public void setSort_iv3(ImageView sort_iv3) {
		this.sort_iv3 = sort_iv3;
	}

	public TextView getSort_tv1() {
		return sort_tv1;
	}

	public void setSort_tv1(TextView sort_tv1) {
		this.sort_tv1 = sort_tv1;
	}

	public TextView getSort_tv2() {
		return sort_tv2;
	}

	public void setSort_tv2(TextView sort_tv2) {
		this.sort_tv2 = sort_tv2;
	}

	public TextView getSort_tv3() {
		return sort_tv3;
	}

	public void setSort_tv3(TextView sort_tv3) {
		this.sort_tv3 = sort_tv3;
	}

	public View getTechnician_view() {
		return technician_view;
	}
}
