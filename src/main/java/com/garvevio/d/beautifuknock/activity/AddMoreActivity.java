/*
 * Lists every item of one catalogue kind, chosen by the "addmoreactivitytype" intent extra:
 * products, projects or combo packages. initEvent sets up the status overlay and header, then
 * getData picks the kind. It reuses a bean already held in AppConstants, or else asks HttpTools
 * for it. Each network path shows a loading state, parses the callback's result with Gson into
 * that kind's bean, hides the overlay and hands the bean's info list to setRecyclerView, which
 * installs a MoreAdapter. A failed request leaves an error image and message in the overlay
 * instead of a list.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.MoreAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.bean.ComboBean;
import com.garvevio.d.beautifuknock.bean.ProductListBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.List;

public class AddMoreActivity extends BaseActivity {

    private String type;
    private MoreAdapter moreAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout xrv_common_list_rl;
    private StatusHolder statusHolder;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_home_more);
        setTheme();
    }

    @Override
    protected void initEvent() {
        xrv_common_list_rl = CommonUtils.f(this, R.id.common_rl);
        // The holder comes from getInstance rather than being built here, so it is reset with
        // setData(null) before setPosition places it over the list container.
        statusHolder = StatusHolder.getInstance();//状态
        statusHolder.setData(null);
        UiUtils.setPosition(statusHolder, xrv_common_list_rl);

        HeadView headView = CommonUtils.f(this, R.id.home_more_headview);//标题
        headView.setTitle(getString(R.string.more)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        // type must not be null, since switching on a null String throws NullPointerException. Any
        // value other than "0", "1" or "2" matches no case, so nothing loads.
        type = getIntent().getStringExtra("addmoreactivitytype");//0为产品、1为项目、2为组合项目
        getData(type);
    }

    /**
     * Takes a raw List because the three kinds pass different element types to the same
     * MoreAdapter. An empty list switches the overlay to its empty state, but the adapter is still
     * installed, so the list area simply holds no rows.
     */
    private void setRecyclerView(List data) {
        if (data.size() == 0) {//空订单
            statusHolder.setEmpty()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无数据");
        }
        recyclerView = CommonUtils.f(this, R.id.common_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(moreAdapter = new MoreAdapter(this, R.layout.xrv_add_more_item, data));
        moreAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_LEFT);//加载动画
        // With false, the slide-in animation replays whenever a row comes into view, not only on
        // its first appearance.
        moreAdapter.isFirstOnly(false);//是否只加载一次

    }


    private void getData(String type) {

        switch (type) {
            case "0"://产品
                // A non-null bean already in AppConstants is shown without any request. The fetch
                // methods here pass their result straight to the list without storing it there.
                if (AppConstants.PRODUCTLISTBEAN == null) {//产品列表
                    getProductData();
                } else {
                    setRecyclerView(AppConstants.PRODUCTLISTBEAN.getInfo());
                }
                break;
            case "1"://项目
                if (AppConstants.PROJECTBEAN == null) {//项目列表
                    getProjectData();
                } else {
                    setRecyclerView(AppConstants.PROJECTBEAN.getInfo());
                }
                break;
            case "2"://组合项目
                if (AppConstants.COMBOBEAN == null) {//组合项目列表
                    getPackageData();
                } else {
                   setRecyclerView(AppConstants.COMBOBEAN.getInfo());
                }
                break;
        }
    }


    private void getProductData() {
        statusHolder.setIng();

        HttpTools.getProductData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                // The callback's object is turned into a string before Gson parses it into the
                // bean. The same pattern repeats for projects and packages.
                ProductListBean productListBean = new Gson().fromJson(StringUtils.toString(object),ProductListBean.class);
                setRecyclerView(productListBean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError()
                        .setIv(R.mipmap.net_error)
                        .setTv("暂无网络!");
            }
        });

    }

    private void getProjectData() {
        statusHolder.setIng();
        HttpTools.getProjectData(this, new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                ClassifyBean classifyBean = new Gson().fromJson(StringUtils.toString(object),ClassifyBean.class);
                setRecyclerView(classifyBean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError()
                        .setIv(R.mipmap.net_error)
                        .setTv("暂无网络!");
            }
        });
    }

    private void getPackageData() {
        statusHolder.setIng();
        HttpTools.getPackageData(this,new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                ComboBean comboBean = new Gson().fromJson(StringUtils.toString(object),ComboBean.class);
                setRecyclerView(comboBean.getInfo());
            }

            @Override
            public void fail() {
                statusHolder.setError()
                        .setIv(R.mipmap.net_error)
                        .setTv("暂无网络!");
            }
        });
    }
}
