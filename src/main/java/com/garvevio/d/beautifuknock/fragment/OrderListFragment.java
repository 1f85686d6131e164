/*
 * Shows the signed-in client's orders for one order status in a list with pull-to-refresh. The pid
 * argument picks an index into statusCodes, and that code is posted to the order query whenever
 * the fragment resumes, becomes visible or is refreshed. Each request hides the list and puts the
 * holder from StatusHolder.getInstance() into its loading state. The response is parsed with Gson
 * and, on status 200, handed to setList, which either shows a login prompt or installs a fresh
 * OrderListAdapter.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.adapter.OrderListAdapter;
import com.garvevio.d.beautifuknock.bean.HomeOrderBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class OrderListFragment extends BaseFragment {

	private RecyclerView recyclerView;
	private RelativeLayout rl;
	/**
	 * Index into statusCodes taken from the pid argument; it stays 0 without arguments, and only 0
	 * to 3 have a code.
	 */
	private int id;
	final String [] status={"未支付","待服务","正在服务","已完成","已评价"};
	/**
	 * Codes sent as the status parameter, by pid position: pid 0 queries "9" and pid 1 queries
	 * "1".
	 */
	final String [] statusCodes={"9","1","2","3"};
	private CommonAdapter adapter;
	private StatusHolder statusHolder = StatusHolder.getInstance();
	private SmartRefreshLayout order_srl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			id=getArguments().getInt("pid");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back to this fragment always reloads the list.
		getNetData(statusCodes[id]);
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// In a pager this can fire before initEvents has run, which is why getNetData checks
			// recyclerView for null.
			getNetData(statusCodes[id]);
		}
	}
	@Override
	public int getLayoutId() {
		LogUtils.d("加载订单列表页面...");
		return R.layout.fragment_order_list;
	}

	@Override
	protected void initEvents(View view) {
		recyclerView = (RecyclerView)CommonUtils.f(view, R.id.xrv_order);
		rl = (RelativeLayout)CommonUtils.f(view, R.id.xrv_order_rl);
		order_srl =(SmartRefreshLayout) CommonUtils.f(view,R.id.order_srl);
		// Clears data left in the holder before attaching it to this page's container.
		statusHolder.setData(null);
		UiUtils.setPosition(statusHolder,rl);

		order_srl.autoRefresh();
		order_srl.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// The fetch is deferred by one second, and finishRefresh runs as soon as the
				// request is started, not when its response arrives.
				refreshlayout.getLayout().postDelayed(new Runnable() {
					@Override
					public void run() {
						getNetData(statusCodes[id]);
						order_srl.finishRefresh();
					}
				}, 1000);
			}
		});

	}

	public void getNetData(String status){
		// recyclerView is still null if the visibility callback runs before initEvents.
		if (recyclerView!=null){
			recyclerView.setVisibility(View.INVISIBLE);
		}
		statusHolder.setIng();
		OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/billManager/queryAllOrStatus").addParams("clientId", CommonUtils.getUserId())
				.addParams("status",status)
				.build().execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
			}

			@Override
			public void onResponse(String response, int id) {
				statusHolder.setGone();
				LogUtils.e("获取订单数据:"+response);
				Gson gson = new Gson();
				HomeOrderBean orderBean = gson.fromJson(response, HomeOrderBean.class);
				// Any other status leaves the holder hidden and the list invisible.
				if (orderBean.getStatus()==200){
					List<HomeOrderBean.InfoBean> list = orderBean.getInfo();
					setList(list);
				}
			}
		});
	}

	private void setList(List<HomeOrderBean.InfoBean> list) {
		// Login state is checked only after a response arrives; when signed out, both the prompt
		// text and its image open LoginActivity.
		if (CommonUtils.notLoginState()){
			statusHolder.setEmpty().setIv(R.mipmap.un_user).setTv("请登录").getTv().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
				}
			});
			statusHolder.getIv().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
				}
			});
		}else {
			// An empty list shows the empty state but still makes the list visible and attaches an
			// adapter below.
			if(list.size()==0){
			statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv("暂无订单");
			}
			if (recyclerView!=null){
				recyclerView.setVisibility(View.VISIBLE);
			}
			recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL,false));
			// Each response builds a new layout manager and adapter, passing the same status code
			// that was used for the query.
			recyclerView.setAdapter(new OrderListAdapter(this,statusCodes[id],getActivity(),R.layout.xrv_order_item,list));
		}
	}

}
