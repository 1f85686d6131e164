/*
 * Lists beauticians with a slide-in animation: either all of them or, when a date extra is
 * present, those returned by a date filter. initEvent sets up the shared status overlay and
 * header, then picks one of the two requests. Both paths end in setRecyclerViewAnim, which builds
 * a fresh TeacAnimAdapter over the list it is given.
 */
package com.garvevio.d.beautifuknock.activity.technician;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.adapter.TeacAnimAdapter;
import com.garvevio.d.beautifuknock.bean.BeauticianBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.List;

public class TechnicianListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private TeacAnimAdapter quickAdapter;
    private StatusHolder statusHolder;
    private RelativeLayout teac_list_rl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_technician_list);
        setTheme();
    }

    @Override
    protected void initEvent() {
        statusHolder = StatusHolder.getInstance();
        statusHolder.setData(null);
        teac_list_rl = (RelativeLayout) CommonUtils.f(this, R.id.teac_list_rl);
        UiUtils.setPosition(statusHolder, teac_list_rl);
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.tech_list_head);
        headView.setTitle(getString(R.string.choose_teac)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        String day = getIntent().getStringExtra("technicianlistactivitydate");
        LogUtils.e("日期:" + day);
        // An empty date loads the full list; otherwise the filter request runs, and its callback
        // already delivers a parsed list.
        if (StringUtils.isEmpty(day)) {
            getNetData();
        }else {
            // This path leaves the overlay untouched: no loading state is set, and fail has an
            // empty body.
            HttpTools.getNetBeauticianQueryScreen(this, day, new MCallBack() {
                @Override
                public void doSomeThing(Object object) {
                    List<BeauticianBean.InfoBean> list = (List<BeauticianBean.InfoBean>) object;
                    LogUtils.e("技师筛选列表数据:" + list);
                    setRecyclerViewAnim(list);
                }

                @Override
                public void fail() {

                }
            });
        }
    }

    private void setRecyclerViewAnim(List<BeauticianBean.InfoBean> list) {
        // Empty results show the empty overlay, yet the adapter is still attached below.
        if (list.size() == 0) {
            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv("暂无数据!");
        }
        // The view is looked up on every call, and each call attaches a new adapter.
        recyclerView = (RecyclerView) CommonUtils.f(this, R.id.tech_list_xrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(TechnicianListActivity.this, LinearLayoutManager.VERTICAL, false));
        quickAdapter = new TeacAnimAdapter(TechnicianListActivity.this, R.layout.teac_item, list);
        recyclerView.setAdapter(quickAdapter);
        quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);
        // With isFirstOnly false, the slide-in animation plays each time a row comes into view,
        // not only on its first appearance.
        quickAdapter.isFirstOnly(false);
    }

    private void getNetData() {
        statusHolder.setIng();
        HttpTools.getBeauticianList(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                // Unlike the filter path, this reply arrives as raw data and is parsed here; its
                // info list goes straight to setRecyclerViewAnim.
                BeauticianBean httpBean = new Gson().fromJson(StringUtils.toString(object), BeauticianBean.class);
                setRecyclerViewAnim(httpBean.getInfo());
            }

            @Override
            public void fail() {
                // On failure, the overlay shows the network-error image and text in place of the
                // loading state.
                statusHolder.setError().setIv(R.mipmap.net_error).setTv("网络错误!");
            }
        });
    }
}
