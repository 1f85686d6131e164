/*
 * Builds the home page from two holder-provided header views placed above a list of interested
 * projects. initEvents binds the views, sets up the title bar, posts a group-purchase check,
 * requests address data and loads the list. getData switches the page between a progress bar, the
 * loaded content and an error image, and on a 200 status fills the RecyclerView through
 * setRecyList. Pull-to-refresh reruns getData and the holders' reload calls after a one-second
 * delay. onStart and onStop toggle item1's turning, and onStart re-reads the cart count into the
 * views bound in bindViews.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.ShoppingActivity;
import com.garvevio.d.beautifuknock.adapter.HomeInterestAdapter;
import com.garvevio.d.beautifuknock.bean.InterestedBean;
import com.garvevio.d.beautifuknock.holder.HomeItem1Holder;
import com.garvevio.d.beautifuknock.holder.HomeItem2Holder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class HomeFragment extends BaseFragment {

    private TextView mHome_shopping_num;
    private ImageView mHome_shopping_image;
    private LinearLayout home_ll;
    private ImageView home_center;
    private TextView home_center_tv;
    private ProgressBar homeProgressBar;
    private RecyclerView recyclerView;
    private RelativeLayout homeRelativeLayout;
    private HeadView headView;
    private View home_top_view;
    private View head1, head2;
    private SmartRefreshLayout home_srl;
    /**
     * Both holders come from getInstance(), and bindViews adds their content views into home_ll.
     * item1 is also driven by the refresh listener and by onStart and onStop.
     */
    private HomeItem1Holder item1 = HomeItem1Holder.getInstance();
    private HomeItem2Holder item2 = HomeItem2Holder.getInstance();

    private HomeInterestAdapter homeInterestAdapter;

    /**
     * The first getData call clears this flag, so the progress bar and hidden content appear only
     * for the initial load, not for pull-to-refresh reloads.
     */
    Boolean flag = true;//第一次加载

    @Override
    public int getLayoutId() {
        LogUtils.e("加载首页布局...");
        return R.layout.fragment_home;
    }

    private void bindViews(View view) {
        mHome_shopping_image = (ImageView) view.findViewById(R.id.home_shopping_image);
        mHome_shopping_num = (TextView) view.findViewById(R.id.home_shopping_num);

        headView = (HeadView) CommonUtils.f(view, R.id.home_title);
        recyclerView = (RecyclerView) CommonUtils.f(view, R.id.home_rv);
        homeRelativeLayout = (RelativeLayout) CommonUtils.f(view, R.id.home_rl);
        home_top_view = CommonUtils.f(view, R.id.home_top_view);
        home_center = (ImageView) CommonUtils.f(view, R.id.home_center);
        home_center_tv = (TextView) CommonUtils.f(view, R.id.home_center_tv);
        homeProgressBar = (ProgressBar) CommonUtils.f(view, R.id.home_center_pb);

        // The holders get null data before their content views are taken. Their content is
        // requested later through getDynamicData, setBannerImg and setList.
        item1.setData(null);
        item2.setData(null);
        head1 = item1.getContentView();
        head2 = item2.getContentView();
        home_ll = (LinearLayout) CommonUtils.f(view, R.id.home_ll);
        // The order of the addView calls sets the order on screen, with item1's view above
        // item2's.
        home_ll.addView(head1);
        home_ll.addView(head2);

        // Making the header container focusable and requesting focus gives it focus when the page
        // is built.
        home_ll.setFocusable(true);
        home_ll.setFocusableInTouchMode(true);
        home_ll.requestFocus();

        home_srl = (SmartRefreshLayout) CommonUtils.f(view, R.id.home_srl);
        home_srl.setEnableOverScrollBounce(true);//是否启用越界回弹
        home_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {

                // The reload waits 1000 ms after the pull, then issues all four reload calls.
                // finishRefresh runs right after these calls start, not when getData's request
                // returns.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                        item1.getDynamicData();
                        item1.setBannerImg();
                        item2.setList();
                        home_srl.finishRefresh();
                    }
                }, 1000);
            }
        });
    }

    @Override
    protected void initEvents(View view) {
        bindViews(view);
        setTitleView();
        submitcheckFight();
        HttpTools.getAddressNetData(getActivity(),null);
        getData();
        // Unlike the refresh path, the initial load does not call item1.setBannerImg or
        // item2.setList.
        item1.getDynamicData();
    }

    private void setTitleView() {
        CommonUtils.setTopRl(home_top_view, getActivity());
        headView.setMidImage(R.mipmap.image_home_title)
                .setBtn(R.mipmap.btn_phone)
                .setLeftText(getString(R.string.city))
                .setRightTextIcon(R.mipmap.image_down_white)
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void right() {
                        CommonUtils.phoneDialog(getActivity());
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // item1 turns only while the fragment is started; onStop switches it off again.
        item1.setTurning(true);
        // The cart count is requested again on every start, so it is re-read after returning from
        // ShoppingActivity.
        setShopping();
    }

    @Override
    public void onStop() {
        super.onStop();
        item1.setTurning(false);
    }

    private void getData() {

        if (flag) {
            homeProgressBar.setVisibility(View.VISIBLE);
            home_ll.setVisibility(View.INVISIBLE);
            flag = false;
        }

        OkHttpUtils.post()
                .url("http://203.0.113.10/mlqqm/manager/client/goods/aboutManager/aboutProject")
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the cart icon and count are hidden along with the content,
                        // leaving only the center image and its text, with no progress bar.
                        homeProgressBar.setVisibility(View.GONE);
                        mHome_shopping_num.setVisibility(View.INVISIBLE);
                        mHome_shopping_image.setVisibility(View.INVISIBLE);
                        home_ll.setVisibility(View.INVISIBLE);
                        home_center.setVisibility(View.VISIBLE);
                        home_center_tv.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        homeProgressBar.setVisibility(View.GONE);
                        mHome_shopping_image.setVisibility(View.VISIBLE);
                        // The cart count is also refreshed on each successful load.
                        CommonUtils.getShoppingCarNum(mHome_shopping_num);
                        home_ll.setVisibility(View.VISIBLE);
                        home_center.setVisibility(View.GONE);
                        home_center_tv.setVisibility(View.GONE);

                        LogUtils.e("获取感兴趣项目:" + response);

                        Gson gson = new Gson();
                        // If the body parses to null or has a status other than 200, the list is
                        // left untouched, even though the content area is still shown.
                        InterestedBean interestedBean = gson.fromJson(response, InterestedBean.class);
                        if (interestedBean != null && interestedBean.getStatus() == 200) {
                            List<InterestedBean.InfoBean> list = interestedBean.getInfo();

                            setRecyList(list);
                        }
                    }
                });
    }

    private void setRecyList(List<InterestedBean.InfoBean> list) {
        LogUtils.e("设置感兴趣列表...");
        // A new layout manager and adapter are built on every successful load, so a refresh
        // replaces the whole list rather than updating it.
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(homeInterestAdapter = new HomeInterestAdapter(R.layout.xrv_home_item, list));
        homeInterestAdapter.notifyDataSetChanged();

        View notTitle =UiUtils.inflate(R.layout.xrv_home_no_title);
        // The header and footer views are inflated fresh each time because the adapter they attach
        // to is new.
        homeInterestAdapter.addHeaderView(notTitle);

        View notData =UiUtils.inflate(R.layout.xrv_home_no_data);
        homeInterestAdapter.addFooterView(notData);
    }

    private void setShopping() {
        CommonUtils.getShoppingCarNum(mHome_shopping_num);
        //跳到购物车
        mHome_shopping_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiUtils.startActivity(new Intent(getActivity(), ShoppingActivity.class));
            }
        });
    }

    //检查是否成团
    private void submitcheckFight() {
        // Logged-out users skip the check, since the request is keyed by the user id.
        if (CommonUtils.notLoginState())return;

        Map<String, String> map = new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());

        CommonUtils.outMap(map);

        OkHttpUtils.post()
                .url("http://203.0.113.10/mlqqm/manager/client/bill/fightBillManager/checkFight")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                    }
                });


    }
}
