/*
 * Shows the home screen's three fixed sections as a vertical list, each row holding its own
 * horizontal strip filled from the server. setList builds three "label#TAG" strings. As each row
 * is bound, its position plus one becomes the type code passed to getRecommBean. Types 1 and 2
 * query recommended projects with that type as a parameter and display them through
 * RecommendedAdapter. Type 3 queries special products and builds an inline adapter whose items
 * open the product detail screen. A strip gets an adapter only when its response has status 200;
 * otherwise it stays empty.
 */
package com.garvevio.d.beautifuknock.holder;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.adapter.RecommendedAdapter;
import com.garvevio.d.beautifuknock.bean.RecommendProductBean;
import com.garvevio.d.beautifuknock.bean.RecommendedBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.MyHorizontalRecycleView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class HomeItem2Holder extends BaseHolder {

    private RecyclerView xRecyclerView;
    private RecommendedAdapter recommendedAdapter;

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.common_rv);
        xRecyclerView = (RecyclerView) CommonUtils.f(view, R.id.common_rv);
        return view;
    }

    @Override
    public void refreshView(Object data) {
        // The data argument is ignored; every refresh rebuilds the list from the three fixed
        // entries.
        setList();
    }

    /*
    拼接数据
     */
    public void setList() {
        // The layout manager and adapter are replaced on each call, so a refresh also re-binds all
        // rows and requests every strip again.
        xRecyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        List<String> list = new ArrayList<>();
        list.add("每日推荐#RECOMMENDED");
        list.add("美丽特惠#BEAUTY");
        list.add("特价商品#COMMODITY");
        // The text before '#' fills the section label and the text after it fills the English
        // label, so each entry must contain exactly one '#', or index 1 is out of range.
        xRecyclerView.setAdapter(new CommonAdapter<String>(UiUtils.getContext(), R.layout.xrv_home_head2_item, list) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.home_item2_classify, item.split("#")[0]);//分类
                holder.setText(R.id.home_item2_classify_en, item.split("#")[1]);//分类英文
                MyHorizontalRecycleView rv = (MyHorizontalRecycleView) holder.getView(R.id.rv_home_item2_recommnded);
                // Positions 0, 1 and 2 map to types 1, 2 and 3. Because this runs in convert, a
                // row that is bound again sends a new request for its strip.
                getRecommBean(position + 1, rv);
            }
        });
    }

    public static HomeItem2Holder getInstance() {
        LogUtils.e("新建:HomeItem2Holder...");
        return new HomeItem2Holder();
    }

    private void getRecommBean(int type, final MyHorizontalRecycleView rv) {
        // For these two types the type is sent as the string "1" or "2", so both sections use the
        // same request and adapter.
        if (type == 1 || type == 2) {
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/recommendManager/queryRecommendProject")
                    .addParams("type", StringUtils.toString(type))
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    RecommendedBean recommendedBean = new Gson().fromJson(s, RecommendedBean.class);
                    LogUtils.e("获取推荐项目数据" + s);
                    // The null check guards against Gson returning null for an empty body, and
                    // only status 200 fills the strip.
                    if (recommendedBean != null) {
                        if (recommendedBean.getStatus() == 200) {
                            List<RecommendedBean.InfoBean> re = recommendedBean.getInfo();
                            rv.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.HORIZONTAL, false));
                            rv.setAdapter(new RecommendedAdapter(context, R.layout.xrv_home_head2_item_item, re));
                        }
                    }
                }
            });
        }
        // The special-product request takes no parameters, so its list does not depend on the type
        // code.
        if (type == 3) {
            OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/goods/recommendManager/querySpecialProduct")
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {

                }

                @Override
                public void onResponse(String s, int i) {
                    LogUtils.e("获取推荐产品数据" + s);
                    RecommendProductBean recommendProductBean = new Gson().fromJson(s, RecommendProductBean.class);
                    if (recommendProductBean.getStatus() == 200) {
                        List<RecommendProductBean.InfoBean> re = recommendProductBean.getInfo();
                        rv.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.HORIZONTAL, false));
                        rv.setAdapter(new CommonAdapter<RecommendProductBean.InfoBean>(context, R.layout.xrv_home_head2_item_item, re) {
                            @Override
                            protected void convert(ViewHolder holder, final RecommendProductBean.InfoBean item, int position) {
                                // The VIP price is shown as the current price and the plain price
                                // as the original, each prefixed with the currency sign.
                                holder.setText(R.id.home_item2_name, item.getName()).setText(R.id.home_item2_price,
                                        StringUtils.toString("￥" + item.getVipPrice())).setText
                                        (R.id.home_item2_yuanjia, StringUtils.toString("￥" + item.getPrice()));

                                ImageView iv = (ImageView) holder.getView(R.id.home_item2_image);
                                ImageLoader.disPlayWithHttp(item.getImagePath(), iv);

                                TextView tv_home_item2_yuanjia = (TextView) holder.getView(R.id.home_item2_yuanjia);
                                CommonUtils.setTextDeleteline(tv_home_item2_yuanjia);
                                LinearLayout layout = (LinearLayout) holder.getView(R.id.home_item2_ll);
                                // A new listener is attached on each bind; it captures this row's
                                // final item, so a recycled view opens the product it currently
                                // shows.
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent it = new Intent(UiUtils.getContext(), ProductDetailActivity.class);
                                        // The id is sent as a string under the key the detail
                                        // screen reads for products opened from home.
                                        it.putExtra("productdetailactivity_id_home", StringUtils.toString(item.getId()));
                                        UiUtils.startActivity(it);
                                    }
                                });
                            }
                        });

                    }
                }
            });
        }
    }

}
