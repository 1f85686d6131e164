/*
 * Shows the list of recharge offers. initViews inflates the layout and binds the views that
 * initEvent then uses. initEvent sets up the status overlay and the back button, then picks one of
 * two list endpoints from an intent extra. getData posts the user's stored rank and, on a
 * status-200 reply, hands the parsed list to setRecyclerView. Each row shows the amount and a rank
 * icon, has a button that opens RechargeDetailsActivity, and has a card that expands a discount
 * panel.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.RechargeBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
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

/**
 * 充值列表页面
 */
public class RechargeListActivity extends BaseActivity {

    private HeadView mRechargelist_head;
    private EditText mRechargelist_number;
    private Button mRechargelist_exchange;
    private RecyclerView recyclerView;
    private RelativeLayout rl;
    private StatusHolder statusHolder;


    /**
     * Indexed directly by the row's rank, so ranks must lie in 0..8. Ranks 0 and 1 share the same
     * icon, and rank 2 maps to image_vip_2.
     */
    private  int [] res = {R.mipmap.image_vip_1,R.mipmap.image_vip_1,R.mipmap.image_vip_2,R.mipmap.image_vip_3,R.mipmap.image_vip_4,R.mipmap.image_vip_5,R.mipmap.image_vip_6,R.mipmap.image_vip_7,R.mipmap.image_vip_8};

    private void bindViews(){
        mRechargelist_head = (HeadView) findViewById(R.id.rechargelist_head);
        mRechargelist_number = (EditText) findViewById(R.id.rechargelist_number);
        mRechargelist_exchange = (Button) findViewById(R.id.recharge_exchange_btn);
        recyclerView = (RecyclerView) findViewById(R.id.rechargelist_rv);
    }

    @Override
    protected void initViews() {
        // The layout must be inflated before bindViews, because each findViewById call there looks
        // inside it.
        setContentView(R.layout.activity_recharge_list);
        setTheme();
        bindViews();
    }

    @Override
    protected void initEvent() {
        // The status overlay is positioned relative to this container, so loading, error and empty
        // states cover the list area.
        rl = (RelativeLayout) CommonUtils.f(this, R.id.rechargelist_rl);
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder,rl);
        mRechargelist_head.setTitle(getString(R.string.recharge_center));
        mRechargelist_head.setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        // The extra key is the class's own name. Only the exact value "mWallet_small" selects the
        // small list, and any other value, including a missing extra, selects the normal list.
        String from = getIntent().getStringExtra("RechargeListActivity");
        if("mWallet_small".equals(from)){
            getData("/manager/client/recharge/rechargeManager/queryListSmall");
        }else{
            getData("/manager/client/recharge/rechargeManager/queryListNormal");
        }

    }
    // 接口
    private  void getData(String str){
        // Shows the loading state until one of the two callbacks replaces it.
        statusHolder.setIng();
        Map<String, String> params = new HashMap<>();
        // The stored rank defaults to 0 when nothing is saved under user_rank, and it is sent as a
        // string. The request below adds the same value again through addParams.
        params.put("rank", StringUtils.toString(SPUtils.get("user_rank", 0)));
        CommonUtils.outMap(params);
        OkHttpUtils.post().url("http://203.0.113.1/mlqqm"+str).addParams("rank", StringUtils.toString(SPUtils.get("user_rank", 0))).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A network failure swaps the loading state for the no-network image and text, and
                // also shows a toast.
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络!");
                ToastUtils.show(getString(R.string.check_net));
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("充值:"+response);
                // The overlay is hidden before parsing, so a reply with a status other than 200
                // leaves an empty screen with no status shown.
                statusHolder.setGone();
                // Gson returns null for an empty body, and the null check skips that case.
                RechargeBean httpBean = new Gson().fromJson(response,RechargeBean.class);
                if(httpBean != null){
                    if(httpBean.getStatus() == 200){
                        List<RechargeBean.InfoBean> list = httpBean.getInfo();
                        setRecyclerView(list);
                    }
                }
            }
        });
    }
    // 数据
    private void setRecyclerView(List<RechargeBean.InfoBean> list){
        // An empty list shows the empty state, but the adapter is still installed below with zero
        // rows.
        if (list.size() == 0) {
            statusHolder.setEmpty()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无数据!");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(),LinearLayoutManager.VERTICAL,false));
        // A new adapter is built on each call, and convert binds one offer to one row.
        recyclerView.setAdapter(new CommonAdapter<RechargeBean.InfoBean>(UiUtils.getContext(), R.layout.xv_recharge_list_item,list) {
            @Override
            protected void convert(final ViewHolder holder, final RechargeBean.InfoBean bean, int position) {
                // 充值金额
              holder.setText(R.id.rechargelist_price, StringUtils.toString(bean.getMoney())) // 充值、送特权
                        .setText(R.id.rechargelist_money, StringUtils.addString("充值",bean.getMoney(),"送特权"));

                // 图片化
                 final ImageView iv = holder.getView(R.id.rechargelist_vip);
                 // The rank picks the icon from res, for example rank 3 gives image_vip_3.
                 iv.setImageResource(res[bean.getRank()]);

                // 立即充值按钮
                Button exchange = holder.getView(R.id.rechargelist_exchange_btn);
                exchange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RechargeListActivity.this,RechargeDetailsActivity.class);
                        // The offer id is sent as an int extra under recharge_id, for the detail
                        // screen to read.
                        int id = bean.getId();
                        intent.putExtra("recharge_id", id);
                         UiUtils.startActivity(intent);

                    }
                });

                // 折扣
                final LinearLayout rechargelist_card = holder.getView(R.id.rechargelist_card);
                final LinearLayout ll = holder.getView(R.id.rechargelist_details);
                rechargelist_card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps toggle the panel: a hidden panel is shown and its text filled in,
                        // and a visible one is hidden.
                        if(ll.getVisibility()!=View.VISIBLE){
                            ll.setVisibility(View.VISIBLE);
                            if(
                                    bean.getDiscount() == 1.0){
                                holder.setText(R.id.rechargelist_discount, StringUtils.toString("项目、套餐不享受任何折扣价"));
                            }else{
                              holder.setText(R.id.rechargelist_discount,StringUtils.toString("项目、套餐享受" +bean.getDiscount()*10+"折扣价"));
                            }
                              // The giveaway text is refreshed each time the panel opens.
                              holder.setText(R.id.rechargelist_giveaway,bean.getGive());

                        }else{
                            ll.setVisibility(View.GONE);
                        }
                    }
                });


            }
        });


    }

}
