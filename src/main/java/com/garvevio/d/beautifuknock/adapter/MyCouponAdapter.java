/*
 * Binds coupon rows for MyCouponActivity, with index fixing each row's behaviour: 0 makes rows
 * expandable and lets type-4 coupons be given to another account, 1 marks them used, and 2 marks
 * them unavailable. Giving a coupon posts the user id, coupon id and an 11-character account to
 * the server. On status 200 it asks the activity to reload its list, which is why the activity is
 * kept as a MyCouponActivity.
 */
package com.garvevio.d.beautifuknock.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponActivity;
import com.garvevio.d.beautifuknock.bean.CouponBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.view.RotateTextView;
import com.garvevio.d.dialoglibrary.GirlDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCouponAdapter extends BaseQuickAdapter<CouponBean.InfoBean, BaseViewHolder> {
	/**
	 * Set once per adapter, so all rows of one adapter share the same mode.
	 */
	private int index;
	private MyCouponActivity myCouponActivity;

	public MyCouponAdapter(Activity activity, @LayoutRes int layoutResId, @Nullable List<CouponBean.InfoBean> data
			, int index) {
		super(layoutResId, data);
		this.index = index;
		// The cast throws ClassCastException if any activity other than MyCouponActivity is
		// passed.
		this.myCouponActivity = (MyCouponActivity) activity;
	}

	@Override
	protected void convert(final BaseViewHolder holder, final CouponBean.InfoBean infoBean) {
		final LinearLayout coupon_ll = holder.getView(R.id.coupon_ll);
		LinearLayout linearLayout = holder.getView(R.id.coupon_bg);
		ImageView iv_state = holder.getView(R.id.coupon_state);
		RotateTextView rtv = holder.getView(R.id.coupon_type);
		rtv.setDegrees(315);
		// The explanation text inserts the commodity name once and the coupon money twice, once as
		// face value and once as the deductible amount.
		String explain = "· 此优惠券仅限" + infoBean.getCommName() + ";\n· 此优惠券面值" + infoBean.getMoney() +
				"元，可抵扣" + infoBean.getMoney() + "元；\n· 每笔订单最多限用一张，不叠加使用优惠券；\n· 券不找" +
				"零，不兑换现金，最终解释权归示例商城所有。";

		holder
				.setText(R.id.coupon_explain_txt, explain)
				.setText(R.id.coupon_hint, "仅限" + infoBean.getCommName())
		;
		// The validity line is the start time and end time, each formatted by CommonUtils.getTime
		// with a null second argument, joined by a dash.
		String time = "有效期:" + CommonUtils.getTime(infoBean.getStartTime(), null) + "-" + CommonUtils.getTime(infoBean
				.getEndTime(), null);
		holder
				.setText(R.id.coupon_name, infoBean.getName())
				.setText(R.id.coupon_value, StringUtils.toString(infoBean.getMoney()))
				.setText(R.id.coupon_time, time)
		;
		rtv.setText(infoBean.getSource());

		if (index == 0) {
			//点击切换说明的显示与隐藏
			final LinearLayout ll = holder.getView(R.id.coupon_explain);
			// A recycled row may still have the panel of another coupon open.
			ll.setVisibility(View.GONE);
			coupon_ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap on the row toggles the explanation panel.
					if (ll.getVisibility() == View.VISIBLE) {
						ll.setVisibility(View.GONE);
					} else {
						ll.setVisibility(View.VISIBLE);
						// Only type 4 shows the give button. Other types hide it so a reused row
						// does not keep a button from a previous coupon.
						if (infoBean.getType() == 4) {
							//可赠送的券：点击弹出赠送闺蜜的对话框
							holder.getView(R.id.coupon_use).setVisibility(View.VISIBLE);
							holder.getView(R.id.coupon_use).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// Each tap on the give button builds a new dialog. Its phone
									// listener checks the input before any request is sent.
									final GirlDialog girlDialog = new GirlDialog(myCouponActivity);
									girlDialog.setDisplay(true).setPhoneListener(new GirlDialog.CallBackListener() {
										@Override
										public void onPhoneClick() {
											String tel = StringUtils.toString(CommonUtils.getText(girlDialog.getPhone_hint_2()));
											LogUtils.e("tel:" + tel);
											if (StringUtils.isEmpty(tel)) {
												ToastUtils.show("请填写邀请闺蜜账号!");
												return;
											}
											// Exactly 11 characters pass, for example
											// "13800000000"; 10 or 12 show the length message.
											// Only the length is checked, not whether the
											// characters are digits.
											if (tel.length() == 11) {
												giveCoupon(CommonUtils.getUserId(), infoBean.getId(), tel);
											} else {
												ToastUtils.show("邀请闺蜜账号长度不正确!");
												return;
											}
										}
									});
								}
							});
						} else {
							holder.getView(R.id.coupon_use).setVisibility(View.GONE);
						}
					}
				}
			});
		}
		//已使用、已过期：显示状态图片，隐藏说明文字
		if (index == 1) {
			//已经使用的
			iv_state.setVisibility(View.VISIBLE);
			// Used coupons get the "used" stamp image, and their explanation text is hidden.
			iv_state.setImageResource(R.mipmap.image_coupon_use);
			holder.getView(R.id.coupon_explain_txt).setVisibility(View.GONE);
		}
		if (index == 2) {
			//不可以用的
			linearLayout.setBackgroundResource(R.mipmap.bg_coupon_unavailable);
			iv_state.setVisibility(View.VISIBLE);
			iv_state.setImageResource(R.mipmap.image_coupon_overdue);
			holder.getView(R.id.coupon_explain_txt).setVisibility(View.GONE);
		}
	}


	/**
	 * Posts the form parameters with OkHttpUtils. The reply is parsed by Gson into an HttpBean.
	 */
	private void giveCoupon(String clientId, int id, String account) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("clientId", clientId);
		params.put("id", StringUtils.toString(id));
		params.put("account", account);
		CommonUtils.outMap(params);

		String url = "http://203.0.113.1/mlqqm/manager/client/personal/clientCouponManager/giveFriend";

		OkHttpUtils.post().url(url).params(params).build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Any network or request error shows the check_net string instead of the server
				// message.
				ToastUtils.show(mContext.getString(R.string.check_net));
			}

			@Override
			public void onResponse(String response, int id) {
				HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
				// Only status 200 counts as success, and it triggers a reload of the activity's
				// coupon list. Any other status shows the server's message.
				if (httpBean.getStatus() == 200) {
					ToastUtils.show("赠送成功!");
					myCouponActivity.getMyCouponList();
				} else {
					ToastUtils.show(httpBean.getMessage());
				}
			}
		});
	}
}
