/*
 * Loads the signed-in client's collected beauticians from the server and shows them in a vertical
 * list, with a shared status overlay for loading, network error and empty states. initEvent sets
 * up the header and overlay, then calls getNetData. A reply with status 200 feeds setList, which
 * builds the adapter over the field list. Each row's cancel button sends a delete through
 * setCancel; on a 200 reply that same list instance shrinks and the adapter refreshes. Another row
 * button opens TechnicianDetailActivity with the beautician's photo, score, name and id as extras.
 */
package com.garvevio.d.beautifuknock.activity.technician;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CollectionActivity extends BaseActivity {

    /**
     * Comes from StatusHolder.getInstance() and is placed over the list container in initEvent;
     * each request phase switches its state.
     */
    private StatusHolder statusHolder;
    private RecyclerView rv;
    /**
     * Assigned from the server reply; the adapter is built over this same instance, so removals in
     * setCancel show after notifyDataSetChanged.
     */
    private List<BeauticianBean.InfoBean> list;
    /**
     * Stays null until setList runs, which is why setCancel checks it before refreshing.
     */
    private CommonAdapter adapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_collection);
        setTheme();
    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.collect_beautiful_head);
        headView.setTitle(getString(R.string.colloect_beau)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        RelativeLayout rl = (RelativeLayout) CommonUtils.f(this, R.id.collect_beautiful_rv_rl);
        statusHolder = StatusHolder.getInstance();
        // The overlay is placed here before getNetData, whose first step switches it to its
        // loading state.
        UiUtils.setPosition(statusHolder, rl);
        rv = (RecyclerView) CommonUtils.f(this, R.id.collect_beautiful_rv);
        getNetData();
    }

    private void getNetData() {
        // The loading state stays until the reply or failure callback replaces it.
        statusHolder.setIng();
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/clientCollectManager/collectList").addParams("clientId", CommonUtils.getUserId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Any transport failure shows the no-network image and text, and list stays unset.
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden on every reply before the status is checked, so a reply
                // whose status is not 200 shows neither overlay nor list.
                statusHolder.setGone();
                LogUtils.e("收藏技师:" + response);
                BeauticianBean bean = new Gson().fromJson(response, BeauticianBean.class);
                // list is assigned before the status check, so it holds the reply's info even when
                // setList is skipped.
                list = bean.getInfo();
                if (bean.getStatus() == 200) {
                    setList();
                }
            }
        });
    }

    private void setList() {
        // An empty list switches the overlay to its empty state, but the adapter is still created
        // below over that empty list.
        if (list.size() == 0) {
            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv(getString(R.string.beau_null));
        }
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Rows inflate xrv_yuyue_item and bind straight to list, the same object that setCancel
        // removes from.
        adapter = new CommonAdapter<BeauticianBean.InfoBean>(this, R.layout.xrv_yuyue_item, list) {
            @Override
            protected void convert(ViewHolder holder, final BeauticianBean.InfoBean item, final int position) {

                TextView tv = holder.getView(R.id.yuyue_collection_btn);
                tv.setText("取消美容师");
                tv.setTextColor(Color.parseColor("#e1c16f"));
                tv.setBackgroundColor(Color.parseColor("#f5f5f5"));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCancel(list.get(position));
                    }
                });
                holder.getView(R.id.yuyue_yy_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra keys match those read in TechnicianDetailActivity.setData,
                        // which reads jslever back with getDoubleExtra and the others as strings.
                        Intent it = new Intent(UiUtils.getContext(), TechnicianDetailActivity.class);
                        it.putExtra("jsphoto", item.getHeadPath());
                        it.putExtra("jslever", item.getScore());
                        it.putExtra("jsname", item.getName());
                        it.putExtra("jsid", StringUtils.toString(item.getId()));
                        UiUtils.startActivity(it);
                    }
                });
                holder.setText(R.id.yuyue_num, StringUtils.toString(item.getId()))
                        .setText(R.id.yuyue_name, StringUtils.toString(item.getName()))
                        .setText(R.id.yuyue_collection, StringUtils.toString(item.getCollects()))
                        .setText(R.id.yuyue_score, StringUtils.toString(item.getScore()))
                        .setText(R.id.yuyue_content, StringUtils.toString(item.getIntroduce()));
                ImageView iv = holder.getView(R.id.item_yuyue_head);
                ImageLoader.disPlayWithHttp(item.getHeadPath(), iv);
            }
        };
        rv.setAdapter(adapter);
    }

    private void setCancel(final BeauticianBean.InfoBean item) {
        Map<String, String> params = new HashMap<>();
        // The client id is read from stored preferences under user_id with 0 as the default, and
        // is sent as text together with the beautician's id.
        params.put("clientId", StringUtils.toString(SPUtils.get("user_id", 0)));
        params.put("beauticianId", StringUtils.toString(item.getId()));
        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/base/clientCollectManager/deleteCollect").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A failed request only shows a toast, and the list and rows stay unchanged.
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("取消美容师:" + response);
                HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                if (httpBean.getStatus() == 200) {
                    ToastUtils.show(getString(R.string.cancel_success));
                    // The item is removed from the shared list, but its row disappears only after
                    // notifyDataSetChanged below.
                    list.remove(item);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                        // Removing the last item switches the overlay to the same empty state that
                        // setList uses.
                        if (list.size() == 0) {
                            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv(getString(R.string.beau_null));
                        }
                    }
                }
            }
        });
    }
}
