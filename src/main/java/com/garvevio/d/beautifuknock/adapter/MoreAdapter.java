/*
 * Backs a picker list inside an activity that was started for a result. Each row is a package,
 * product or project item. Tapping a package or product row hands the choice back with setResult
 * and closes the picker. A project tap does one of three things, chosen by the "orderdetail" extra
 * of the picker's own intent. Package and product choices are packed into one "##"-separated
 * string instead of separate extras.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.OrderDetailActivity;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

import java.util.List;

public class MoreAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
	/**
	 * Each kind of returned choice has its own result code: 100 for a package, 200 for a product,
	 * 300 for a project in "oneplus" mode and 400 for a project in "add" mode.
	 */
	private final int resultCombo = 100;
	private final int resultProduct = 200;
	private final int resultOneplusProject = 300;
	private final int resultAddProject = 400;
	private Activity mActivity;
	private String type;
	private String orderdetail;

	/**
	 * The activity passed in must be the picker itself, because its intent is read here and
	 * setResult and finish are called on it. The type value is only ever logged, while orderdetail
	 * decides what a project tap does.
	 */
	public MoreAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<Object> data) {
		super(layoutResId, data);
		this.mActivity = activity;
		type = mActivity.getIntent().getStringExtra("addmoreactivitytype");
		orderdetail = mActivity.getIntent().getStringExtra("orderdetail");
	}

	@Override
	protected void convert(BaseViewHolder holder, final Object item) {
		LinearLayout linearLayout = holder.getView(R.id.add_more_ll);

		if (item instanceof ComboBean.InfoBean) {
			ImageView iv = holder.getView(R.id.add_more_image);
			// disPlayWithHttp gets the bare image path here, unlike the home adapters, which
			// prepend the server prefix themselves.
			ImageLoader.disPlayWithHttp(((ComboBean.InfoBean) item).getImagePath(), iv);
			holder.setText(R.id.add_more_name,((ComboBean.InfoBean) item).getName())
					.setText(R.id.add_more_price, StringUtils.toString("￥"+((ComboBean.InfoBean) item).getPrice()))
					.setText(R.id.add_more_num, "月售"+((ComboBean.InfoBean) item).getBuySecond()+"单");
			TextView tv_yj = holder.getView(R.id.add_more_yuanjia);
			// For packages, the second price field repeats getPrice, the same value shown in the
			// price field.
			tv_yj.setText("￥"+((ComboBean.InfoBean) item).getPrice());
			CommonUtils.setTextDeleteline(tv_yj);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The package result is imagePath##name##price##id, for example
					// "/a.jpg##Facial##199.0##7". The receiver has to split on "##" and read the
					// fields in this order.
					String msg = ((ComboBean.InfoBean) item).getImagePath()
							+ "##"
							+((ComboBean.InfoBean) item).getName()
							+ "##"
							+((ComboBean.InfoBean) item).getPrice()
							+ "##"
							+((ComboBean.InfoBean) item).getId();
					Intent it = new Intent(mActivity, ConfirmPackageOrderActivity.class);
					it.putExtra("add_packagedetailactivityid", msg);
					// The intent is not started; setResult only hands it back to the caller as
					// data.
					mActivity.setResult(resultCombo, it);
					mActivity.finish();
				}
			});
		}

		if (item instanceof ProductListBean.InfoBean) {
			ImageView iv = holder.getView(R.id.add_more_image);
			ImageLoader.disPlayWithHttp(((ProductListBean.InfoBean) item).getImagePath(), iv);
			holder.setText(R.id.add_more_name,((ProductListBean.InfoBean) item).getName())
					.setText(R.id.add_more_price, StringUtils.toString(((ProductListBean.InfoBean) item).getVipPrice()))
					.setText(R.id.add_more_num, "月售"+((ProductListBean.InfoBean) item).getBuySecond()+"单");
			TextView tv_yj = holder.getView(R.id.add_more_yuanjia);
			tv_yj.setText("￥"+((ProductListBean.InfoBean) item).getPrice());
			CommonUtils.setTextDeleteline(tv_yj);

			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ProductListBean.InfoBean infoBean = (ProductListBean.InfoBean) item;
					Intent it = new Intent(mActivity, ConfirmProductOrderActivity.class);
					// The product result has five fields: imagePath##name##vipPrice##1##id. The
					// fourth field is always the literal "1".
					String message = StringUtils.addString(
							infoBean.getImagePath(),
							"##",
							infoBean.getName(),
							"##",
							StringUtils.toString(infoBean.getVipPrice()),
							"##",
							"1",
							"##",
							String.valueOf(infoBean.getId())
					);
					it.putExtra("add_confirmproductbean", message);
					mActivity.setResult(resultProduct, it);
					mActivity.finish();
				}
			});
		}

		if (item instanceof ClassifyBean.InfoBean) {
			ImageView iv = holder.getView(R.id.add_more_image);
			ImageLoader.disPlayWithHttp(((ClassifyBean.InfoBean) item).getImagePath(), iv);
			holder.setText(R.id.add_more_name,((ClassifyBean.InfoBean) item).getName())
					.setText(R.id.add_more_price, StringUtils.toString(((ClassifyBean.InfoBean) item).getVipPrice()))
					.setText(R.id.add_more_num, "月售"+((ClassifyBean.InfoBean) item).getBuySecond()+"单");
			TextView tv_yj = holder.getView(R.id.add_more_yuanjia);
			tv_yj.setText("￥"+((ClassifyBean.InfoBean) item).getPrice());
			CommonUtils.setTextDeleteline(tv_yj);


			linearLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogUtils.e("type:"+type+"orderdetail:"+orderdetail);
					// The three modes are separate checks against orderdetail, with the constant
					// on the left. If orderdetail is null or matches none of them, the tap does
					// nothing.
					if("oneplus".equals(orderdetail)){
						Intent it = new Intent(mActivity, ConfirmProjectOrderActivity.class);
						it.putExtra("add_project_id", StringUtils.toString(((ClassifyBean.InfoBean) item).getId()));
						mActivity.setResult(resultOneplusProject, it);
						mActivity.finish();
					}
					if("add".equals(orderdetail)){
						Intent it = new Intent(mActivity, OrderDetailActivity.class);
						it.putExtra("add_project_id", StringUtils.toString(((ClassifyBean.InfoBean) item).getId()));
						mActivity.setResult(resultAddProject, it);
						mActivity.finish();
					}
					if("detail".equals(orderdetail)){
						//跳转详情
						Intent it = new Intent(mActivity, ProjectDetailActivity.class);
						it.putExtra("projectdetailactivity_id", StringUtils.toString(((ClassifyBean.InfoBean) item).getId()));
						UiUtils.startActivity(it);

					}

				}
			});
		}
	}
}
