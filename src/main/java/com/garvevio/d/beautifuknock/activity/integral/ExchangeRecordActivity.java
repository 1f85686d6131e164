/*
 * Lists the current user's past point exchanges. initEvent finds the views, places the shared
 * StatusHolder over the list container and calls getNetData. getNetData shows the loading state,
 * posts the client id and, on any response, hides the status view. It then passes the parsed list,
 * or an empty one when info is null, to setList. setList shows the empty state when the list is
 * empty and always installs a fresh vertical adapter.
 */
package com.garvevio.d.beautifuknock.activity.integral;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.IntegralBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ExchangeRecordActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Status overlay obtained from StatusHolder.getInstance. It switches between loading, error,
     * empty and hidden states.
     */
    private StatusHolder statusHolder;
    private RelativeLayout exchange_record_rv_ll;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_exchange_record);
        setTheme();

    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.exchange_record_head);
        exchange_record_rv_ll = (RelativeLayout) CommonUtils.f(this, R.id.exchange_record_rv_ll);
        recyclerView = (RecyclerView) CommonUtils.f(this, R.id.exchange_record_rv);

        headView.setTitle(getString(R.string.exchange_record)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });

        statusHolder = StatusHolder.getInstance();
        // Attaches the holder over the list container before the first request changes its state.
        UiUtils.setPosition(statusHolder, exchange_record_rv_ll);

        getNetData();


    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        statusHolder.setIng();
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/bill/exchangeBillManager/record").addParams("clientId", CommonUtils.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // An error replaces the loading state with the no-network icon and text, and the
                // list is left without an adapter.
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Hidden before parsing, so the response status is not checked. An empty result
                // turns it back on in setList.
                statusHolder.setGone();
                LogUtils.e("兑换记录:" + response);
                final IntegralBean integralBean = new Gson().fromJson(response, IntegralBean.class);
                List<IntegralBean.InfoBean> list = integralBean.getInfo();
                // A null info field is replaced with an empty list so setList can call size()
                // without a null check.
                setList(list != null ? list : new ArrayList<IntegralBean.InfoBean>());
            }
        });

    }

    /**
     * 兑换记录
     */
    private void setList(List<IntegralBean.InfoBean> list) {
        // An empty list shows the empty-state icon and text, but the adapter is still set below
        // with zero rows.
        if (list.size() == 0) {
            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv(getString(R.string.record_null));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(ExchangeRecordActivity.this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CommonAdapter<IntegralBean.InfoBean>(ExchangeRecordActivity.this, R.layout.xrv_exchange_record_item, list) {
            @Override
            protected void convert(ViewHolder holder, IntegralBean.InfoBean bean, int position) {
                // For example, name "X" and price 10 give "[积分]X", "￥10元优惠券", and an explain text
                // whose first line is "· 仅限购买X".
                holder.setText(R.id.exchangerecord_name, "[积分]" + bean.getName())
                        .setText(R.id.exchangerecord_name1, "￥" + bean.getPrice() + "元优惠券")
                        .setText(R.id.exchangerecord_explain, "· 仅限购买" + bean.getName() + "\n· 具体操作可在优惠券页面查看");
            }
        });
    }

}
