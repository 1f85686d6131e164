/*
 * Shows the points mall: the user's current point balance, a two-column grid of exchangeable
 * coupons, and links to the rules and exchange record screens. initEvent sets up the title bar,
 * the refresh layout and the record link, then getNetData loads the coupon list and setList binds
 * it to a grid adapter. Tapping a tile opens ExchangeDetailsActivity with the item id and the tile
 * position. The balance is fetched separately in onResume, so it is reloaded each time the screen
 * returns to the foreground, for example after an exchange.
 */
package com.garvevio.d.beautifuknock.activity.integral;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.bean.IntegralBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class IntegralMallActivity extends BaseActivity {

    private HeadView mIntegralmall_head;
    private SmartRefreshLayout mIntegralmall_rl;
    private ImageView mIntegralmall_image;
    private LinearLayout mIntegralmall_layout;
    private LinearLayout mIntegralmall_integral;
    private TextView mIntegralmall_integral_num;
    private LinearLayout mIntegralmall_record;
    private RecyclerView mIntegralmall_xrv;

    /**
     * 绑定控件
     */
    private void bindViews() {
        mIntegralmall_head = (HeadView) findViewById(R.id.integralmall_head);
        mIntegralmall_rl = (SmartRefreshLayout) findViewById(R.id.integralmall_rl);
        mIntegralmall_image = (ImageView) findViewById(R.id.integralmall_image);
        mIntegralmall_layout = (LinearLayout) findViewById(R.id.integralmall_layout);
        mIntegralmall_integral = (LinearLayout) findViewById(R.id.integralmall_integral);
        mIntegralmall_integral_num = (TextView) findViewById(R.id.integralmall_integral_num);
        mIntegralmall_record = (LinearLayout) findViewById(R.id.integralmall_record);
        mIntegralmall_xrv = (RecyclerView) findViewById(R.id.integralmall_xrv);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_integral_mall);

        bindViews();
        setTheme();

    }


    @Override
    protected void initEvent() {
        setTitle();
        setRefresh();
        getNetData();
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        mIntegralmall_head.setTitle(getString(R.string.im)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }

            @Override
            public void right() {
                // The right button opens IntegralRuleActivity; setRight supplies its label.
                UiUtils.startActivity(new Intent(IntegralMallActivity.this, IntegralRuleActivity.class));
            }
        }).setRight(getString(R.string.ir));
    }

    /**
     * 设置刷新
     */
    private void setRefresh() {
        // This is the same view as mIntegralmall_rl, looked up again through CommonUtils.f.
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) CommonUtils.f(this, R.id.integralmall_rl);
        //setEnableOverScrollBounce 设置越界回弹
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh only ends the refresh animation after 2000 ms; it does not
                // request the list or the balance again.
                refreshlayout.finishRefresh(2000);
            }
        });
        //setLoadmoreFinished  设置Footer是否为完成状态
        refreshLayout.setLoadmoreFinished(false);
        // The record link is wired here, alongside the refresh setup, rather than in setTitle.
        mIntegralmall_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(IntegralMallActivity.this, ExchangeRecordActivity.class));

            }
        });
    }

    /**
     * 获取网络数据
     */
    private void getNetData() {
        // The list request sends no parameters. A failure shows a toast and leaves the grid empty,
        // and a non-200 status is ignored.
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/goods/exchangeManager/queryList").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取积分列表:" + response);
                final IntegralBean integralBean = new Gson().fromJson(response, IntegralBean.class);
                if (integralBean.getStatus() == 200) {
                    setList(integralBean.getInfo());
                }
            }
        });
    }

    /**
     * 设置数据
     */
    private void setList(final List<IntegralBean.InfoBean> list) {
        // The layout manager and adapter are replaced on each call, so setList can be called again
        // with a new list.
        mIntegralmall_xrv.setLayoutManager(new GridLayoutManager(IntegralMallActivity.this, 2));
        mIntegralmall_xrv.setAdapter(new CommonAdapter<IntegralBean.InfoBean>(IntegralMallActivity.this, R.layout.xrv_integeralmall_item, list) {
            @Override
            protected void convert(ViewHolder holder, final IntegralBean.InfoBean bean, final int position) {
                // The name combines product name and capacity, while points and price are
                // converted to text with StringUtils.toString.
                holder.setText(R.id.integralmall_name, StringUtils.addString(bean.getProductName(), bean.getCapacity()))
                        .setText(R.id.integralmall_integrals, StringUtils.toString(bean.getIntegral()))
                        .setText(R.id.integralmall_price, StringUtils.toString(bean.getPrice()))
                        .setText(R.id.integralmall_hint, "限购" + bean.getName());
                LinearLayout ll_bg = holder.getView(R.id.integralmall_bg);
                // Even positions get youhuiquan3x and odd ones youhuiquan13x. In the two-column
                // grid, the left column (positions 0, 2, 4) therefore always shows youhuiquan3x.
                if (position % 2 == 0) {
                    ll_bg.setBackgroundResource(R.mipmap.youhuiquan3x);
                } else {
                    ll_bg.setBackgroundResource(R.mipmap.youhuiquan13x);
                }
                holder.getView(R.id.integralmall_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(IntegralMallActivity.this, ExchangeDetailsActivity.class);
                        // The id is sent as a string under "integralmallactivityid", the key
                        // getDetail reads. The position goes under "background" so the detail
                        // screen makes the same parity choice.
                        it.putExtra("integralmallactivityid", StringUtils.toString(bean.getId()));
                        it.putExtra("background", position);
                        UiUtils.startActivity(it);
                    }
                });
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // This map is passed to CommonUtils.outMap, while the request below adds the same user id
        // itself through addParams.
        Map<String, String> params = new HashMap<>();
        params.put("id", CommonUtils.getUserId());
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm/manager/client/base/clientManager/queryIntegral").addParams("id", CommonUtils.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("获取积分:" + response);
                final HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                if (httpBean.getStatus() == 200) {
                    // On status 200 info holds the balance, which is shown as text; any other
                    // status leaves the previous value in place.
                    mIntegralmall_integral_num.setText(StringUtils.toString(httpBean.getInfo()));

                }
            }
        });
    }




}
