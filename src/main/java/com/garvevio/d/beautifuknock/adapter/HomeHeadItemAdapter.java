/*
 * Binds rows of a mixed RecyclerView list that may hold project (ClassifyBean), package
 * (ComboBean) and product (ProductListBean) entries, picking the branch by each item's runtime
 * type. Every branch fills the same row layout with a name, price, buyer count and an image loaded
 * from a fixed server prefix joined to the item's image path. It then sets a click on the whole
 * row that opens the matching detail screen, passing the item id as a String extra.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class HomeHeadItemAdapter extends CommonAdapter {
	/**
	 * CommonAdapter inflates layoutId for each row and calls convert per item. The list is raw, so
	 * one list can mix the three bean types.
	 */
	public HomeHeadItemAdapter(Context context, int layoutId, List datas) {
		super(context, layoutId, datas);
	}
	@Override
	protected void convert(ViewHolder holder, Object object, int position) {

		// For a project entry, the VIP price goes in the price field and the plain price goes in
		// classifylist_yuanjia, each prefixed with ￥.
		if (object instanceof ClassifyBean.InfoBean) {
			final ClassifyBean.InfoBean item = (ClassifyBean.InfoBean) object;
			holder.setText(R.id.classifylist_name, item.getName())
					.setText(R.id.classifylist_price, "￥" + item.getVipPrice())
					.setText(R.id.classifylist_yuanjia, "￥" + item.getPrice())
					.setText(R.id.classifylist_num, item.getBuySecond() + "人购买");
			// The package branch hides this view and ViewHolders are reused across rows, so it is
			// made visible again here. Without this, a project row drawn into a former package row
			// would lose its second price.
			holder.getView(R.id.classifylist_yuanjia).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
			LogUtils.e("pic:http://203.0.113.1/mlqqm" + item.getImagePath());
			// The prefix and getImagePath are concatenated with no separator added between them.
			ImageLoader.disPlay("http://203.0.113.1/mlqqm" + item.getImagePath(), imageView);
			LinearLayout ll = (LinearLayout) holder.getView(R.id.classifylist_item);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// ProjectDetailActivity receives the id under "projectdetailactivity_id",
					// converted by StringUtils.toString so it travels as a String.
					Intent it = new Intent(UiUtils.getContext(), ProjectDetailActivity.class);
					it.putExtra("projectdetailactivity_id",StringUtils.toString(item.getId()));
					UiUtils.startActivity(it);
				}
			});
		}

		// A package entry shows only getPrice, so the second price field is hidden for it.
		if (object instanceof ComboBean.InfoBean) {
			final ComboBean.InfoBean item = (ComboBean.InfoBean) object;
			holder.setText(R.id.classifylist_name, item.getName())
					.setText(R.id.classifylist_price, "￥" + item.getPrice())
					.setText(R.id.classifylist_num, item.getBuySecond() + "人购买");
			TextView tv = (TextView) holder.getView(R.id.classifylist_yuanjia);
			tv.setVisibility(View.GONE);
			ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
			ImageLoader.disPlay("http://203.0.113.1/mlqqm" + item.getImagePath(), imageView);
			LinearLayout ll = (LinearLayout) holder.getView(R.id.classifylist_item);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(UiUtils.getContext(), PackageDetailActivity.class);
					// The package id is sent under its own key, "package_id".
					it.putExtra("package_id",StringUtils.toString(item.getId()));
					UiUtils.startActivity(it);
				}
			});
		}


		// A product entry is bound like a project entry, with a VIP price, a plain price and the
		// view made visible again. Only its target screen and extra key differ.
		if (object instanceof ProductListBean.InfoBean) {
			final ProductListBean.InfoBean item = (ProductListBean.InfoBean) object;
			LogUtils.e("商城:"+item.toString());
			holder.setText(R.id.classifylist_name, item.getName())
					.setText(R.id.classifylist_price, "￥" + item.getVipPrice())
					.setText(R.id.classifylist_yuanjia, "￥" + item.getPrice())
					.setText(R.id.classifylist_num, item.getBuySecond() + "人购买");
			holder.getView(R.id.classifylist_yuanjia).setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView) holder.getView(R.id.classifylist_image);
			LogUtils.e("pic:http://203.0.113.1/mlqqm" + item.getImagePath());
			ImageLoader.disPlay("http://203.0.113.1/mlqqm" + item.getImagePath(), imageView);
			LinearLayout ll = (LinearLayout) holder.getView(R.id.classifylist_item);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(UiUtils.getContext(), ProductDetailActivity.class);
					// ProductDetailActivity reads the id under "productdetailactivity_id_home",
					// which differs from the project key.
					it.putExtra("productdetailactivity_id_home",StringUtils.toString(item.getId()));
					UiUtils.startActivity(it);
				}
			});
		}
	}
}
