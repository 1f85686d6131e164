/*
 * Builds the header of the group-buy product screen. initView inflates and binds the views, and
 * refreshView stores the host activity and fetches the product. The response fills the product
 * fields and a list of open groups. Each list row runs its own countdown timer, which is tracked
 * both in the row's tag and in listCountDownTimer, so a recycled row or a fresh data load can stop
 * earlier timers. Tapping a row's join button either opens the login screen or a payment dialog,
 * and the chosen method drives a join request whose successful result is handed back to the
 * activity's toPay.
 */
package com.garvevio.d.beautifuknock.holder;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.WebActivity;
import com.garvevio.d.beautifuknock.activity.pintuan.PintuanCommodityActivity;
import com.garvevio.d.beautifuknock.bean.FightBean;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.network.HttpUtils;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.ToastUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.PayDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * refreshView must come after initView, because the network response writes into the views that
 * bindViews assigns.
 */
public class PinTuanHolder extends BaseHolder implements View.OnClickListener {
    private ImageView mPintuancommodity_image;
    private TextView mPintuancommodity_name;
    private TextView mPintuancommodity_hint;
    private TextView mPintuancommodity_restrictions;
    private TextView mPintuancommodity_quantity;
    private TextView mPintuancommodity_price;
    private TextView mPintuancommodity_yuanjia;
    private TextView mPintuancommodity_explain;
    private RecyclerView mPintuancommodity_kaituan;
    private TextView mPintuancommodity_applicable;
    private TextView mPintuancommodity_method;
    /**
     * Host activity set by refreshView; it owns the payment and confirmation dialogs and receives
     * a successful join through toPay.
     */
    private PintuanCommodityActivity commodityActivity;
    /**
     * Reassigned for each bound row, so it only refers to the last timer started; per-row timers
     * are tracked in the row tags and in listCountDownTimer.
     */
    private CountDownTimer timer;
    /**
     * Every timer started by the adapter and not yet cancelled; CancelTime stops all of them and
     * empties the list.
     */
    private List<CountDownTimer> listCountDownTimer = new ArrayList<>();

    private void bindViews(View view) {
        mPintuancommodity_image = (ImageView) view.findViewById(R.id.pintuancommodity_image);
        mPintuancommodity_name = (TextView) view.findViewById(R.id.pintuancommodity_name);
        mPintuancommodity_hint = (TextView) view.findViewById(R.id.pintuancommodity_hint);
        mPintuancommodity_restrictions = (TextView) view.findViewById(R.id.pintuancommodity_restrictions);
        mPintuancommodity_quantity = (TextView) view.findViewById(R.id.pintuancommodity_quantity);
        mPintuancommodity_price = (TextView) view.findViewById(R.id.pintuancommodity_price);
        mPintuancommodity_yuanjia = (TextView) view.findViewById(R.id.pintuancommodity_yuanjia);
        mPintuancommodity_explain = (TextView) view.findViewById(R.id.pintuancommodity_explain);
        mPintuancommodity_kaituan = (RecyclerView) view.findViewById(R.id.pintuancommodity_kaituan);
        mPintuancommodity_applicable = (TextView) view.findViewById(R.id.pintuancommodity_applicable);
        mPintuancommodity_method = (TextView) view.findViewById(R.id.pintuancommodity_method);
        // Only this view gets the holder as its click listener, which is why onClick handles just
        // this id.
        mPintuancommodity_explain.setOnClickListener(this);
    }

    @Override
    public View initView() {
        View view = UiUtils.inflate(R.layout.xv_pingtuan_head);
        bindViews(view);
        return view;
    }

    @Override
    public void refreshView(Object object) {
        // The argument must be a PintuanCommodityActivity, otherwise this cast throws
        // ClassCastException before any request is made.
        commodityActivity = (PintuanCommodityActivity) object;
        getNetData();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.pintuancommodity_explain:
                bundle = new Bundle();
                bundle.putCharSequence("title", context.getString(R.string.pintuanexplain_title));
                // Points WebActivity at an HTML page bundled in the app's assets rather than at a
                // network page.
                bundle.putCharSequence("url", "file:///android_asset/pintuanexplain.html");
                UiUtils.startActivity(new Intent(UiUtils.getContext(), WebActivity.class), bundle);
                break;
        }
    }

    public void getNetData() {

        // Sends a POST without parameters; a failed request does nothing, so the header stays
        // unfilled.
        OkHttpUtils.post()
                .url("http://203.0.113.42/mlqqm/manager/client/goods/fightManager/query")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("拼团商城:" + response);
                        FightBean fightBean = new Gson().fromJson(response, FightBean.class);
                        // Only status 200 fills the views; any other status leaves them as they
                        // were.
                        if (fightBean.getStatus() == 200) {
                            setData(fightBean.getInfo());
                        }
                    }
                });
    }

    private void setData(FightBean.InfoBean info) {
        // The same image path is both displayed and handed to CommonUtils.clickBig for this image
        // view.
        ImageLoader.disPlayWithHttp(info.getImagePath(), mPintuancommodity_image);
        CommonUtils.clickBig(info.getImagePath(), mPintuancommodity_image);
        mPintuancommodity_name.setText(info.getName());
        mPintuancommodity_price.setText(StringUtils.toString(info.getFightPrice()));
        // The market price gets its label and currency sign prefixed, and the same TextView is
        // then passed to setTextDeleteline.
        mPintuancommodity_yuanjia.setText(StringUtils.addString("市场价￥" + info.getPrice()));
        CommonUtils.setTextDeleteline(mPintuancommodity_yuanjia);
        mPintuancommodity_method.setText(StringUtils.toString(info.getPayMatter()));
        mPintuancommodity_applicable.setText(StringUtils.toString(info.getForPeople()));
        List<FightBean.InfoBean.ListBean> list = info.getList();
        setList(list);
    }

    private void setList(List<FightBean.InfoBean.ListBean> list) {
        // Stops the previous list's timers before the new adapter starts its own, so a second load
        // leaves no old countdowns writing into rows.
        CancelTime();
        mPintuancommodity_kaituan.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // A fresh adapter is built on every load. convert runs each time a row is bound or
        // rebound, so anything it sets in one branch has to be reset for the others.
        CommonAdapter<FightBean.InfoBean.ListBean> listBeanCommonAdapter = new CommonAdapter<FightBean.InfoBean.ListBean>(context, R.layout.xv_kaituanlist_item, list) {
            @Override
            protected void convert(ViewHolder holder, final FightBean.InfoBean.ListBean item, int position) {
                LogUtils.e("参团列表:" + item.toString());
                ImageView iv = holder.getView(R.id.kaituanlist_image);
                // getHeadPath is converted with toString, so a null head path throws a
                // NullPointerException while binding.
                ImageLoader.disPlayWithHttp(item.getHeadPath().toString(), iv);
                holder.setText(R.id.kaituanlist_name, item.getNickName())                               //昵称
                        .setText(R.id.kaituanlist_phone, CommonUtils.setPhone(item.getPhone()));   //手机
                // 复用的行先恢复参团按钮, 已结束的团下面再置灰
                LinearLayout cantuan = holder.getView(R.id.kaituanlist_cantuan);
                // Without this reset, a recycled row that last showed status 3 or 5 would keep a
                // disabled grey button even for an open group.
                cantuan.setBackgroundResource(R.drawable.bg_button);
                cantuan.setEnabled(true);
                holder.setText(R.id.kaituanlist_cantuan_tv, context.getString(R.string.mall_join_group));
                //拼团成功
                if (item.getStatus() == 3) {
                    holder.setText(R.id.kaituanlist_num, "拼团成功");
                    LinearLayout ll = holder.getView(R.id.kaituanlist_cantuan);
                    ll.setBackgroundResource(R.drawable.kt1);
                    ll.setEnabled(false);
                    holder.setText(R.id.kaituanlist_cantuan_tv, "已结束");
                }
                //拼团进行中
                if (item.getStatus() == 2 && item.getPeopleNum() < 5) {
                    holder.setText(R.id.kaituanlist_num, "还差" + (5 - item.getPeopleNum()) + "人成团");
                }
                //拼团失败
                if (item.getStatus() == 5) {
                    holder.setText(R.id.kaituanlist_num, "拼团失败");
                    LinearLayout ll = holder.getView(R.id.kaituanlist_cantuan);
                    ll.setBackgroundResource(R.drawable.kt1);
                    ll.setEnabled(false);
                    holder.setText(R.id.kaituanlist_cantuan_tv, "已结束");
                }
                // 复用的行先停掉它上一条的倒计时
                CountDownTimer old = (CountDownTimer) holder.itemView.getTag();
                if (old != null) {
                    old.cancel();
                    listCountDownTimer.remove(old);
                }
                // Counts down to endTime in one-second ticks. A past endTime gives a non-positive
                // duration, and CountDownTimer then calls onFinish straight away, so the row shows
                // the ended text.
                timer = new CountDownTimer(item.getEndTime() - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only the text before the first ### in the formatted time is shown.
                        holder.setText(R.id.kaituanlist_time, "剩余" + CommonUtils.getFormatTime(millisUntilFinished).split("###")[0]);
                    }

                    @Override
                    public void onFinish() {
                        holder.setText(R.id.kaituanlist_time, "已结束!");
                    }
                }.start();
                // Stored on the row so that the next convert call for this row can find this timer
                // and cancel it.
                holder.itemView.setTag(timer);
                listCountDownTimer.add(timer);
                holder.getView(R.id.kaituanlist_cantuan).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users only get the login screen; the payment dialog opens
                        // only for logged-in users.
                        if (CommonUtils.notLoginState()) {
                            //去登录
                            UiUtils.startActivity(new Intent(UiUtils.getContext(), LoginActivity.class));
                        } else {
                            final PayDialog payDialog = new PayDialog(commodityActivity);
                            payDialog.setDisplay(true).setPayListener(new PayDialog.PayListener() {
                                @Override
                                public void onPayClick(int btn, String pay) {
                                    // -1 means no request is sent: button 1 and any unlisted
                                    // button leave it unchanged. Buttons 2, 3 and 4 map to pay
                                    // types 0, 2 and 1, so button 3 sends payType 2.
                                    int payType = -1;
                                    switch (btn) {
                                        case 2:
                                            payType = 0;
                                            break;
                                        case 3:
                                            payType = 2;
                                            break;
                                        case 4:
                                            payType = 1;
                                            break;
                                        case 1:
                                            //提示框提示
                                            new CommonDialog(commodityActivity).setDisplay(true).setImageIcon(R.mipmap.image_cry).setTip(UiUtils.getContext().getString(R.string.give_up_pay)).setPhoneListener(new CommonDialog.CallBackListener() {
                                                @Override
                                                public void onPhoneClick() {

                                                }
                                            }).setOk(commodityActivity.getString(R.string.give_up)).setCancel(commodityActivity.getString(R.string.no_give_up)).setCallBack(new CommonDialog.CallBack() {
                                                @Override
                                                public void cancel() {
                                                    // Choosing the cancel option shows the payment
                                                    // dialog again, so the user can still pick a method.
                                                    payDialog.setDisplay(true);
                                                }
                                            });
                                            break;
                                    }
                                    if (payType == -1) {
                                        return;
                                    }
                                    // The numeric group id is turned into a string by
                                    // concatenation, and the pay type is converted through
                                    // StringUtils.toString.
                                    join(item.getId()+"", StringUtils.toString(payType));
                                }
                            });
                        }
                    }
                });
            }
        };
        mPintuancommodity_kaituan.setAdapter(listBeanCommonAdapter);
    }

    /**
     * Called before each list rebuild. Null entries are skipped, and the list is emptied
     * afterwards so stopped timers are not kept.
     */
    public void CancelTime() {
        for (int i = 0; i < listCountDownTimer.size(); i++) {
            CountDownTimer tempTimer = listCountDownTimer.get(i);
            if (tempTimer != null) {
                tempTimer.cancel();
                LogUtils.e("拼团商城:关闭定时器!");
            }
        }
        listCountDownTimer.clear();
    }

    /**
     * Sends the join request for one group. On status 200 the activity's toPay receives the pay
     * type and the parsed response; otherwise the server's message is shown as a toast.
     */
    private void join(String jpid, String payType) {

        Map<String,String> map =new HashMap<>();
        map.put("id",jpid);
        map.put("clientId",CommonUtils.getUserId());
        map.put("payType",payType);
        map.put("ip",HttpUtils.getIPAddress(true));
        CommonUtils.outMap(map);
        OkHttpUtils.post()
                .url("http://203.0.113.42/mlqqm/manager/client/bill/fightBillManager/joinGroup")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {

                        LogUtils.e("去参团:" +response);
                        HttpBean httpBean= new Gson().fromJson(response,HttpBean.class);
                        // Because of the null checks, a response that Gson parses to null ends
                        // with neither a payment nor a toast.
                        if (httpBean!=null && httpBean.getStatus()==200){

                            commodityActivity.toPay(payType, httpBean);
                        }else {
                            if (httpBean!=null){

                                ToastUtils.show(httpBean.getMessage());
                            }
                        }
                    }
                });
    }
}
