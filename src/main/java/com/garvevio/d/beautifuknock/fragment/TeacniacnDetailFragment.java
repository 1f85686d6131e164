/*
 * Lists recommended items of one kind, chosen by the type argument (5 project, 7 product, 8
 * package), as checkable rows, then opens the matching order-confirmation screen for the checked
 * rows. initEvents loads the items either from the AppConstants.LISTRECOMMEND cache, when it holds
 * the type, or through HttpTools, and setRecycler binds them. Each checkbox toggles the item's
 * flag and an entry in mCheckStates. The order button reads those flags from listTemp, so the
 * selection lives on the item beans themselves, and jsid is passed on to every confirmation
 * screen.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TeacniacnDetailFragment extends BaseFragment {

	/**
	 * -1 when the fragment has no arguments.
	 */
	private int id = -1;
	private RelativeLayout rl;
	private RecyclerView rv;
	private StatusHolder statusHolder;
	private String url;
	private String type;
	private CommonAdapter commonAdapter;
	private String jsid;
	/**
	 * Points at the list setRecycler last bound, so the order button reads the same objects whose
	 * flags the checkboxes change.
	 */
	private List<ClassifyBean.InfoBean> listTemp = new ArrayList<>();
	/**
	 * Adapter positions that are checked; read on every bind so recycled rows show the right
	 * checkbox state.
	 */
	private SparseBooleanArray mCheckStates = new SparseBooleanArray();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			id = getArguments().getInt("pid");
			url = getArguments().getString("url");
			type = getArguments().getString("type");
			jsid = getArguments().getString("jsid");
		}
	}

	@Override
	public int getLayoutId() {
		LogUtils.e("加载技师预约详情页面...");
		return R.layout.fragment_teac_detail;
	}

	@Override
	protected void initEvents(View view) {
		rl = (RelativeLayout) CommonUtils.f(view, R.id.teac_detail_rl);
		rv = (RecyclerView) CommonUtils.f(view, R.id.teac_detail_rv);
		statusHolder=StatusHolder.getInstance();
		UiUtils.setPosition(statusHolder, rl);
		// The load may finish later, but the button is bound at once; a click before the data
		// arrives loops over the empty initial list and shows the choose-an-item toast.
		getNetData(id, url, type);

		bindOrderButton(view,type);



	}
	protected void setRecycler(final int id, final List<ClassifyBean.InfoBean> list){
		// Keeps the reference, not a copy, since the selection is stored on these beans.
		listTemp=list;
		rv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false));
		rv.setAdapter(commonAdapter = new CommonAdapter<ClassifyBean.InfoBean>(UiUtils.getContext(), R.layout.xrv_technican_item, listTemp) {
			@Override
			protected void convert(ViewHolder holder, final ClassifyBean.InfoBean item, final int position) {
				ImageView iv = holder.getView(R.id.technician_image);
				ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

				holder.setText(R.id.technician_name, item.getName())
						.setText(R.id.technician_price, StringUtils.addString("￥" + item.getVipPrice()))
						.setText(R.id.technician_num, item.getBuySecond() + "人购买");
				TextView tv = holder.getView(R.id.technician_yuanjia);
				tv.setText(StringUtils.toString("￥"+item.getPrice()));
				CommonUtils.setTextDeleteline(tv);

				if("5".equals(type)){//项目

				}
				// Products and packages show one price labelled with their kind and hide the
				// struck-through original price; projects keep both the VIP price and the original
				// price.
				if("7".equals(type)){//产品
					holder.setText(R.id.technician_price_vip, "产品价").setText(R.id.technician_price, "￥"+item.getPrice());
				 	holder.getView(R.id.technician_yuanjia).setVisibility(View.GONE);
				}
				if("8".equals(type)){//套餐
					holder.setText(R.id.technician_price_vip, "套餐价").setText(R.id.technician_price, "￥"+item.getPrice());
					holder.getView(R.id.technician_yuanjia).setVisibility(View.GONE);
				}

				final CheckBox cb = holder.getView(R.id.technician_checkbox);
				cb.setTag(position);
				// The listener is replaced before setChecked below, so on a recycled row the
				// callback fired by setChecked updates this item rather than the one bound before.
				cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// The position comes from the tag set for this bind, not from the row's
						// earlier position.
						int pos = (Integer) buttonView.getTag();
						if (isChecked) {
							mCheckStates.put(pos, true);
							item.setFlag(true);


						} else {
							mCheckStates.delete(pos);
							item.setFlag(false);
						}
					}
				});
				//得到当前position 选中的状态值
				boolean isChecked = mCheckStates.get(position, false);
				cb.setChecked(isChecked);
			}

		});
	}

	private void getNetData(final int id, String url, String type) {
		// The cache is keyed by type; a hit skips the network.
		if (AppConstants.LISTRECOMMEND.get(type)==null){
		HttpTools.getRecommendProjectData(getActivity(), url, type, new MCallBack() {
			@Override
			public void doSomeThing(Object object) {
				Gson gson = new Gson();
				ClassifyBean bean = gson.fromJson(StringUtils.toString(object), ClassifyBean.class);
				setRecycler(id,bean.getInfo());
			}

			@Override
			public void fail() {

			}
		});
		}else {
			List<ClassifyBean.InfoBean> bean= AppConstants.LISTRECOMMEND.get(type).getInfo();
			// Cached beans are reused across visits, so their flags are cleared to drop selections
			// made earlier.
			for (int i = 0; i <bean.size() ; i++) {
				bean.get(i).setFlag(false);
			}
			setRecycler(id,bean);
		}
	}

	private void bindOrderButton(View view, final String type){
		CommonUtils.f(view, R.id.technician_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.e("选择jsid:" + jsid);
				if (CommonUtils.notLoginState()) {
					UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
				}else{
					// Three encodings of the same selection are built; only the one that matches
					// type is sent.
					String finalIds="";
					String productids ="";
					String packageIds="";
					int selectedCount=0;
					for (int i = 0; i <listTemp.size() ; i++) {
						if(listTemp.get(i).getFlag()){
							selectedCount++;
							// Comma-terminated ids, e.g. checked ids 3 and 7 give "3,7,".
							finalIds= finalIds + listTemp.get(i).getId()+",";
							//imagePath##name##price##1##id
							String message = StringUtils.addString(listTemp.get(i).getImagePath(),
									"##", listTemp.get(i).getName(),
									"##", StringUtils.toString(listTemp.get(i).getPrice()),
									"##","1",
									"##", String.valueOf(listTemp.get(i).getId()));
							// Product entries read imagePath##name##price##1##id, each ending in
							// ===.
							productids = productids + message +  "===";
							String msg = listTemp.get(i).getImagePath() + "##" +
								listTemp.get(i).getName() + "##" + listTemp.get(i).getPrice() + "##" + listTemp.get(i).getId();
							// Package entries leave out the fixed 1:
							// imagePath##name##price##id===.
							packageIds += msg + "===";
						}
					}
					// An empty id string means nothing was checked.
					if ("".equals(finalIds)) {
						ToastUtils.show("请选择预约项目!");
					}else if(selectedCount>4){
						ToastUtils.show("请选择的预约项目一次不能超过4个!");
					}else{
						LogUtils.e("预约选择id:" + finalIds);
						LogUtils.e("type:" + type);
						// Each type opens its own confirmation screen; any other type value does
						// nothing once the checks pass.
						if ("5".equals(type)) {
							Intent it = new Intent(UiUtils.getContext(), ConfirmProjectOrderActivity.class);
							it.putExtra("projectid", "-1");
							it.putExtra("projectid_orderlist", finalIds);
							it.putExtra("xzjsid", jsid);
							UiUtils.startActivity(it);
						}
						if ("8".equals(type)) {
							Intent it = new Intent(UiUtils.getContext(), ConfirmPackageOrderActivity.class);
							it.putExtra("packagedetailactivitytype","more");
							it.putExtra("packageid_orderlist", packageIds);
							it.putExtra("xzjsid", jsid);
							UiUtils.startActivity(it);
						}
						if ("7".equals(type)) {
							Intent it = new Intent(UiUtils.getContext(), ConfirmProductOrderActivity.class);
							it.putExtra("productdetailactivity_id_orderlist", productids);
							it.putExtra("productdetailactivity_single_id", "more");
							it.putExtra("xzjsid", jsid);
							UiUtils.startActivity(it);
						}
					}
				}
			}
		});
	}

}
