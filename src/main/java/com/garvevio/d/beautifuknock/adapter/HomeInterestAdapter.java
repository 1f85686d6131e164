/*
 * Binds the home screen list of InterestedBean project items through BaseQuickAdapter. Each row
 * shows a circular image, the name, the VIP price, a struck-through plain price and a monthly
 * sales line. Tapping a row opens the project detail screen with the item id.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.InterestedBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.CircleImageView;

import java.util.List;

public class HomeInterestAdapter extends BaseQuickAdapter<InterestedBean.InfoBean, BaseViewHolder> {

	public HomeInterestAdapter(@LayoutRes int layoutResId, @Nullable List<InterestedBean.InfoBean> data) {
		super(layoutResId, data);

	}
	@Override
	protected void convert(BaseViewHolder holder, final InterestedBean.InfoBean item) {
		CircleImageView iv = holder.getView(R.id.home_image);
		// The image URL is built by StringUtils.addString from the fixed server prefix and the
		// item's image path.
		ImageLoader.disPlay(StringUtils.addString("http://203.0.113.1/mlqqm",item.getImagePath()), iv);
		holder.setText(R.id.home_name, item.getName())
				.setText(R.id.home_price, StringUtils.toString("￥"+item.getVipPrice()))
				.setText(R.id.home_yuanjia, StringUtils.toString("￥"+item.getPrice()))
				.setText(R.id.home_num, StringUtils.addString("月售",item.getBuySecond(),"单"));
		TextView tv_yj = holder.getView(R.id.home_yuanjia);
		// The strike-through is applied on every bind to the plain-price view.
		CommonUtils.setTextDeleteline(tv_yj);
		holder.getView(R.id.home_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
				// Uses the same key as the project rows of HomeHeadItemAdapter, so
				// ProjectDetailActivity is opened the same way from both lists.
				it.putExtra("projectdetailactivity_id",StringUtils.toString(item.getId()));
				UiUtils.startActivity(it);
			}
		});
	}

}
