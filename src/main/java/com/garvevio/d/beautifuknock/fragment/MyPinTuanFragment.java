/*
 * Lists group-purchase orders for one status tab, each row showing a live countdown to its end
 * time. The tab position comes from the "pid" argument and is mapped through statusCodes to the
 * status string sent to the server. A one-shot value in Constants.PINTUANSTATUS can override it.
 * Fetches from onResume and from becoming visible both go through getNetData, whose successful
 * response rebuilds the list in setList. listTimer tracks every row timer started by setList.
 * setList cancels and clears them before building rows, and onStop and onDestroyView cancel them.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.pintuan.MyPinTuanDetailActivity;
import com.garvevio.d.beautifuknock.bean.GroupOrderBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.Constants;
import com.garvevio.d.beautifuknock.util.ImageLoader;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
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
 * 拼团列表
 */
public class MyPinTuanFragment extends BaseFragment {
    /**
     * The tab position indexes statusCodes, so it must be 0 to 3; missing arguments leave it at 0.
     */
    private int statusId;//页面类型
    private RecyclerView xrv_common_list;
    private RelativeLayout xrv_common_list_rl;
    private StatusHolder statusHolder = StatusHolder.getInstance();
    /**
     * Holds only the most recently started row timer; listTimer tracks all of them.
     */
    private CountDownTimer timer;
    private List<CountDownTimer> listTimer = new ArrayList<>();
    /**
     * Maps tab position to the server status value: 0 to "9", 1 to "2", 2 to "3", 3 to "5". Rows
     * label only statuses 2, 3 and 5.
     */
    private String[] statusCodes = new String[]{"9", "2", "3", "5"};

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            statusId = getArguments().getInt("pid");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.rv_pingtuan;
    }

    @Override
    protected void initEvents(View view) {
        xrv_common_list = (RecyclerView) CommonUtils.f(view, R.id.common_rv);
        xrv_common_list_rl = (RelativeLayout) CommonUtils.f(view, R.id.common_rl);
        statusHolder.setData(null);
        UiUtils.setPosition(statusHolder, xrv_common_list_rl);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A pending PINTUANSTATUS value takes priority over this tab's own status and is reset to
        // -1 at once, so it applies to a single fetch. For example, a value of 2 requests status
        // "3".
        if (Constants.PINTUANSTATUS != -1) {
            getNetData(statusCodes[Constants.PINTUANSTATUS]);
            Constants.PINTUANSTATUS = -1;
        } else {
            getNetData(statusCodes[statusId]);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible fetches again with the same override rule as onResume, so a tab can
        // load twice when both fire.
        if (isVisibleToUser) {
            if (Constants.PINTUANSTATUS != -1) {
                getNetData(statusCodes[Constants.PINTUANSTATUS]);
                Constants.PINTUANSTATUS = -1;
            } else {
                getNetData(statusCodes[statusId]);
            }
        }
    }

    private void getNetData(String status) {
        // The status holder shows its loading state until the response or the error arrives.
        statusHolder.setIng();
        //设置上传参数
        Map<String, String> map = new HashMap<>();
        map.put("clientId", CommonUtils.getUserId());
        map.put("status", status);
        // The map is only passed to outMap; the request itself adds the same two params one at a
        // time.
        CommonUtils.outMap(map);
        OkHttpUtils.post()
                .url("http://203.0.113.10/mlqqm/manager/client/bill/fightBillManager/queryListByStatus")
                .addParams("clientId", CommonUtils.getUserId())
                .addParams("status", status)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        statusHolder.setError()
                                .setIv(R.mipmap.nowifi256)
                                .setTv("网络错误!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The holder is hidden before parsing, so a non-200 status leaves whatever
                        // list was there and no status view.
                        statusHolder.setGone();
                        LogUtils.e("获取评团订单:" + response);
                        Gson gson = new Gson();
                        GroupOrderBean groupOrderBean = gson.fromJson(response, GroupOrderBean.class);
                        if (groupOrderBean.getStatus() == 200) {
                            List<GroupOrderBean.InfoBean> list = groupOrderBean.getInfo();
                            setList(list);
                        }
                    }
                });
    }

    private void setList(final List<GroupOrderBean.InfoBean> list) {
        // Stopping every old timer first keeps rows from the previous list from ticking after the
        // adapter is replaced.
        for (int i = 0; i < listTimer.size(); i++) {
            listTimer.get(i).cancel();
        }
        listTimer.clear();
        // An empty list shows the holder's error view with the no-data image, while an empty
        // adapter is still installed.
        if (list.size() == 0) {
            statusHolder.setError()
                    .setIv(R.mipmap.wudingdan)
                    .setTv("暂无数据!");
        }
        xrv_common_list.setLayoutManager(new LinearLayoutManager(UiUtils.getContext(), LinearLayoutManager.VERTICAL, false));
        xrv_common_list.setAdapter(new CommonAdapter<GroupOrderBean.InfoBean>(UiUtils.getContext(), R.layout.xv_pintuan_item, list) {
            @Override
            protected void convert(final ViewHolder holder, final GroupOrderBean.InfoBean infoBean, final int position) {
                ImageView iv = holder.getView(R.id.mepintuan_image);
                ImageLoader.disPlayWithHttp(infoBean.getImagePath(), iv);
                holder.setText(R.id.mepintuan_orderId, "订单:" + infoBean.getCode())
                        .setText(R.id.mepintuan_time, "日期:" + CommonUtils.getTime(infoBean.getCreateDate(), "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.mepintuan_name, infoBean.getName())
                        .setText(R.id.mepintuan_price, StringUtils.addString("￥", infoBean.getFightPrice()))
                        .setText(R.id.mepintuan_yuanjia, StringUtils.addString("￥", infoBean.getPrice()));
                holder.setText(R.id.mepintuan_btn1, "邀请好友成团");
                holder.setText(R.id.mepintuan_btn2, "查看拼团详情");

                TextView tv = holder.getView(R.id.mepintuan_state);
                //拼团中
                if (infoBean.getStatus() == 2) {
                    tv.setText("待成团");
                }
                //拼团成功
                if (infoBean.getStatus() == 3) {
                    tv.setText("拼团成功");
                }
                //拼团失败
                if (infoBean.getStatus() == 5) {
                    tv.setText("拼团失败");
                }

                //倒计时 (复用的行先停掉它上一条的倒计时)
                CountDownTimer old = (CountDownTimer) holder.itemView.getTag();
                if (old != null) {
                    old.cancel();
                    listTimer.remove(old);
                }
                // The duration is the time left until getEndTime(), ticking once a second. For
                // example, an end time 90000 ms away counts down over about 90 ticks. A past end
                // time gives a non-positive duration, and CountDownTimer then calls onFinish at
                // once, so the row shows the finished text.
                timer = new CountDownTimer(infoBean.getEndTime() - System.currentTimeMillis(), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Only the part of the formatted time before the first "###" is shown.
                        String times = CommonUtils.getFormatTime(millisUntilFinished).split("###")[0];
                        holder.setText(R.id.mepintuan_count_down, times);
                    }

                    @Override
                    public void onFinish() {
                        holder.setText(R.id.mepintuan_count_down, "倒计时:结束!");
                    }
                }.start();
                holder.itemView.setTag(timer);
                listTimer.add(timer);

                //设置事件点击
                holder.getView(R.id.mepintuan_btn2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent it = new Intent(getActivity(), MyPinTuanDetailActivity.class);
                        // The detail screen receives the order id as a string extra.
                        it.putExtra("mypintuandetailactivityid", String.valueOf(infoBean.getId()));
                        UiUtils.startActivity(it);
                    }
                });
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // Timers are cancelled but kept in listTimer; the next setList, triggered by the fetch in
        // onResume, clears them.
        for (int i = 0; i < listTimer.size(); i++) {
            CountDownTimer cdt = listTimer.get(i);
            if (cdt != null) {
                cdt.cancel();
                LogUtils.e("关闭定时器!");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels again so no timer keeps writing to rows of a destroyed view.
        for (int i = 0; i < listTimer.size(); i++) {
            CountDownTimer cdt = listTimer.get(i);
            if (cdt != null) {
                cdt.cancel();
                LogUtils.e("关闭定时器!");
            }
        }
    }
}
