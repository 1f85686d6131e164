/*
 * Shows the balance history for the current user id from CommonUtils. initEvent creates its own
 * StatusHolder over the list container, sets up the header and starts getNetData, which shows a
 * loading state and posts the clientId with OkHttpUtils. An error shows a toast and a
 * network-error state. A response is logged and parsed with Gson, and only a status of 200 passes
 * its info list to setRecycleView. That method binds each record's source, signed amount, name and
 * formatted time into a row.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.BalanceDetailBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BalanceDetailsActivity extends BaseActivity {

    private StatusHolder statusHolder;
    private RelativeLayout relativeLayout;



    @Override
    protected void initViews() {
        setContentView(R.layout.activity_balance_details);
        setTheme();
    }

    @Override
    protected void initEvent() {

        statusHolder = new StatusHolder();
        relativeLayout = CommonUtils.f(this, R.id.balance_rl);
        UiUtils.setPosition( statusHolder,  relativeLayout);

        HeadView headView = CommonUtils.f(this, R.id.balance_head);//标题
        headView.setTitle(getString(R.string.wall_detail)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        getNetData();
    }

    private void getNetData() {
        statusHolder.setIng();
        HashMap<String,String> map =new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());
        CommonUtils.outMap(map);

        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/beautician/base/balanceDetailManager/queryList").addParams("clientId", CommonUtils.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(UiUtils.getContext().getString(R.string.check_net));
                statusHolder.setError()
                        .setIv(R.mipmap.nowifi256)
                        .setTv("网络不给力");
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden before the status is checked, so a reply with any status
                // ends the loading state. Only a status of 200 goes on to fill the list.
                statusHolder.setGone();
                LogUtils.e("余额明细:" + response);
                BalanceDetailBean balanceDetailBean = new Gson().fromJson(response, BalanceDetailBean.class);
                if(balanceDetailBean.getStatus()==200){
                    List<BalanceDetailBean.InfoBean> beanList = balanceDetailBean.getInfo();
                    setRecycleView(beanList);
                }
            }
        });

    }

    private void setRecycleView(List<BalanceDetailBean.InfoBean> beanList) {
        // An empty list switches the overlay to its error state with a no-records message. The
        // adapter is still set, leaving an empty list behind the overlay.
        if (beanList.size() == 0) {
            statusHolder.setError()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无记录");
        }
            RecyclerView recyclerView = CommonUtils.f(this, R.id.balance_rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(new CommonAdapter<BalanceDetailBean.InfoBean>(this, R.layout.xv_balance_item, beanList) {
                @Override
                protected void convert(ViewHolder holder, BalanceDetailBean.InfoBean item, int position) {
                    // A record status of 0 gets a "+" prefix and any other status a "-", so a
                    // money of 50 with status 1 shows as "-50". createDate is formatted with the
                    // given pattern, down to seconds.
                    holder.setText(R.id.balancedetailed_name, item.getSource())
                            .setText(R.id.balancedetailed_money, (item.getStatus() == 0 ? "+" : "-") + item.getMoney())
                            .setText(R.id.balancedetailed_hint, item.getName())
                            .setText(R.id.balancedetailed_time, CommonUtils.getTime(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"));
                }
            });
    }
}
