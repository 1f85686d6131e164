/*
 * Lists the coupons the current client can use for the given items and hands the chosen coupon
 * back to the order screen. initEvent sets up the header and a StatusHolder overlay in its loading
 * state. It then reads the "couponscreenactivitytype" and "product_ids" extras and posts them, and
 * on success setRecyclerView fills the list. Tapping a card toggles its explanation panel and
 * binds its use button. That button returns the coupon id and name through setResult and finishes,
 * using the result code chosen by type.
 */
package com.garvevio.d.beautifuknock.activity.coupon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.BaseActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.bean.CouponBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.garvevio.d.beautifuknock.view.RotateTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 选择可用优惠券
 */
public class CouponScreenActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private String type;
    /**
     * setResult codes: 100 when type is "1" and 200 when type is "3"; the receiving screen tells
     * the two cases apart by this code.
     */
    private final int resultProject = 100;   //服务下单码
    private final int resultProduct = 200;
    private RelativeLayout coupon_screen_rl;
    private StatusHolder statusHolder;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_coupon_screen);
        setTheme();

    }

    @Override
    protected void initEvent() {
        HeadView headView = (HeadView) CommonUtils.f(this, R.id.coupon_screen_head);
        headView.setTitle(getString(R.string.use_coupon)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        coupon_screen_rl = (RelativeLayout) CommonUtils.f(this, R.id.coupon_screen_rl);
        statusHolder = StatusHolder.getInstance();
        statusHolder.setData(null);
        UiUtils.setPosition(statusHolder,coupon_screen_rl);

        // Sent as commType and later used to choose the result code; any value other than "1" or
        // "3" leaves the use button doing nothing.
        type = getIntent().getStringExtra("couponscreenactivitytype");
        String p_ids = getIntent().getStringExtra("product_ids");
        getClientCouponScreen(p_ids,type);
    }
    private void setRecyclerView(final List<CouponBean.InfoBean> infoBeen) {
        // onResponse has already hidden the overlay, so an empty list shows it again in its empty
        // state. The adapter is still set with the empty list.
        if (infoBeen.size() == 0){
            statusHolder.setEmpty().setIv(R.mipmap.wudingdan).setTv("暂无优惠券");
        }
        recyclerView = (RecyclerView) CommonUtils.f(this, R.id.coupon_screen_xrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CommonAdapter<CouponBean.InfoBean>(UiUtils.getContext(), R.layout.fragment_mycoupon_item, infoBeen) {
            @Override
            protected void convert(ViewHolder holder, final CouponBean.InfoBean item, int position) {
                final LinearLayout coupon_ll = holder.getView(R.id.coupon_ll);
                LinearLayout view = holder.getView(R.id.coupon_bg);
                ImageView view1 = holder.getView(R.id.coupon_state);
                RotateTextView rotateTextView = (RotateTextView) holder.getView(R.id.coupon_type);       //来源
                // Tilts the source label 315 degrees, so it runs diagonally across the card.
                rotateTextView.setDegrees(315);
                // Builds "有效期:start-end" from the two timestamps, each formatted by
                // CommonUtils.getTime with a null second argument.
                String time = "有效期:"+CommonUtils.getTime(item.getStartTime(),null)+"-"+CommonUtils.getTime(item.getEndTime(),null);
                holder.setText(R.id.coupon_name, item.getName())
                        .setText(R.id.coupon_value, StringUtils.toString(item.getMoney()))  //面值
                        .setText(R.id.coupon_time, time)  //时间
                        .setText(R.id.coupon_hint, "仅限"+item.getCommName());  //提示
                RotateTextView rtv = holder.getView(R.id.coupon_type);        //来源
                rtv.setText(item.getSource());
                UiUtils.setVisibility(true, coupon_ll);

                final LinearLayout ll = holder.getView(R.id.coupon_explain);
                // Each bind collapses the panel, because ViewHolders are reused; otherwise a
                // reused row could show another coupon's panel open.
                ll.setVisibility(View.GONE);

                coupon_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The explanation text and the use button are bound only when the panel
                        // opens. Each opening replaces the button's earlier listener, so it always
                        // acts for this row's item.
                        if (ll.getVisibility() == View.VISIBLE){
                            ll.setVisibility(View.GONE);            //点击:隐藏
                        }else {
                            ll.setVisibility(View.VISIBLE);         //点击:可见
                            // The face value appears twice, once as the coupon amount and once as
                            // the amount it deducts.
                            String result = "·" +" 此优惠券仅限"+item.getCommName() + ";" + "\n"
                                    + "·" +" 此优惠券面值"+item.getMoney()+"元，可抵扣"+item.getMoney()+"元；"+ "\n"
                                    + "·" + " 每笔订单最多限用一张，不叠加使用优惠券；"+"\n"
                                    + "·" +" 券不找零，不兑换现金，最终解释权归示例商城所有。";

                            holder.setText(R.id.coupon_explain_txt,result);
                            Button button = (Button) holder.getView(R.id.coupon_use);
                            button.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The result is read from the extras; the Intent's target
                                    // class is not used to deliver it. Only one of the two
                                    // branches can match, since type is a single value.
                                    if ("1".equals(type)){
                                        Intent intent = new Intent(CouponScreenActivity.this, ConfirmProjectOrderActivity.class);
                                        intent.putExtra("coupon_use_id", StringUtils.toString(item.getId()));
                                        intent.putExtra("coupon_use_name",StringUtils.toString(item.getName()));
                                        setResult(resultProject,intent);
                                        finish();
                                    }
                                    if ("3".equals(type)){
                                        Intent intent = new Intent(CouponScreenActivity.this, ConfirmProductOrderActivity.class);
                                        intent.putExtra("coupon_use_id", StringUtils.toString(item.getId()));
                                        intent.putExtra("coupon_use_name",StringUtils.toString(item.getName()));
                                        setResult(resultProduct,intent);
                                        finish();
                                    }

                                }
                            });
                        }

                    }
                });

            }

            // Only calls super, so binding works exactly as in CommonAdapter.
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
            }
        });
    }

    /**
     * Puts the overlay into its loading state, then posts the client id, item ids and type. The
     * map goes only to CommonUtils.outMap; the request adds the same three values through
     * addParams.
     */
    private void getClientCouponScreen(String commIds,String commType) {

        statusHolder.setIng();

        HashMap<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        params.put("commIds", commIds);
        params.put("commType", commType);
        CommonUtils.outMap(params);

        OkHttpUtils.post().url("http://203.0.113.10/mlqqm/manager/client/personal/clientCouponManager/clientCouponScreen")
                .addParams("clientId", CommonUtils.getUserId())
                .addParams("commIds", commIds)
                .addParams("commType", commType)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // On failure the overlay shows the no-network state and no list is set up.
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("无网络!");
            }

            @Override
            public void onResponse(String response, int id) {
                // The overlay is hidden before parsing, so a null parse or a non-200 status leaves
                // an empty screen with no list.
                statusHolder.setGone();
                LogUtils.e("可用优惠券:"+response);
                CouponBean couponBean = new Gson().fromJson(response, CouponBean.class);
                if (couponBean != null) {
                    if (couponBean.getStatus() == 200) {
                        List<CouponBean.InfoBean> infoBeen = couponBean.getInfo();
                        setRecyclerView(infoBeen);
                    }
                }

            }
        });
    }
}
