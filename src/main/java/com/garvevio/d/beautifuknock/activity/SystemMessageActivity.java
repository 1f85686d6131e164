/*
 * Lists the user's system messages and marks a message as read when it is tapped. initEvent sets
 * up the header and the shared status overlay, then calls getNetData. A successful load hands the
 * message list to setList, which builds a new adapter. Tapping an item calls setIsRead, whose
 * reply triggers a full reload through getNetData. The switch from unread to read styling
 * therefore comes from redrawing the whole list, not from changing the row.
 */
package com.garvevio.d.beautifuknock.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.MessageBean;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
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
 * 系统消息
 */
public class SystemMessageActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private StatusHolder statusHolder;
    /**
     * Replaced with a new adapter on every load.
     */
    private CommonAdapter adapter;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_system_message);
        setTheme();
    }

    @Override
    protected void initEvent() {
        recyclerView = CommonUtils.f(this, R.id.system_msg_rv);
        HeadView headView = CommonUtils.f(this, R.id.system_msg_head);
        headView.setTitle(getString(R.string.system_msg)).setHeadListener(new HeadView.HeadListener() {
            @Override
            public void left() {
                finish();
            }
        });
        //初始化空布局
        statusHolder = StatusHolder.getInstance();
        RelativeLayout system_msg_rv_rl=CommonUtils.f(this,R.id.system_msg_rv_rl);
        UiUtils.setPosition(statusHolder,system_msg_rv_rl);
        getNetData();
    }


    /**
     * An empty list switches the overlay to its empty state, but the adapter is still bound, so
     * the RecyclerView shows no rows behind it.
     */
    private void setList(List<MessageBean.InfoBean> list) {
        if (list.size() == 0) {
            statusHolder.setEmpty().setTv("暂无消息").setIv(R.mipmap.wudingdan);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter = new CommonAdapter<MessageBean.InfoBean>(this, R.layout.rv_msg_item, list) {
            @Override
            protected void convert(ViewHolder holder, final MessageBean.InfoBean item, int position) {
                //用来区分已读未读的消息正文布局
                View view = holder.getView(R.id.system_item_point);
                TextView titleTv = holder.getView(R.id.system_item_tv_title);
                TextView contentTv = holder.getView(R.id.system_item_tv_content);
                //0为未读
                if (item.getStatus() == 0) {
                    view.setVisibility(View.VISIBLE);
                    titleTv.setTextColor(Color.BLACK);
                    contentTv.setTextColor(Color.BLACK);
                }
                //1为已读
                if (item.getStatus() == 1) {
                    view.setVisibility(View.INVISIBLE);
                    titleTv.setTextColor(Color.GRAY);
                    contentTv.setTextColor(Color.GRAY);
                }
                // The creation time is formatted to second precision, and the title view shows the
                // message content.
                holder.setText(R.id.system_item_tv, CommonUtils.getTime(item.getCreateDate(), "yyyy-MM-dd HH:mm:ss"))
                        .setText(R.id.system_item_tv_title, item.getContent());
                holder.getView(R.id.system_item_tv_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a message sends the read request even if it is already read; the
                        // list refreshes afterwards.
                        setIsRead(StringUtils.toString(item.getId()));
                    }
                });
            }
        });
    }

    //获取系统消息
    private void getNetData() {
        statusHolder.setIng();
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());
        OkHttpUtils
                .post()
                .url("http://203.0.113.10/mlqqm/manager/client/base/newsManager/queryList")
                .addParams("clientId", CommonUtils.getUserId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The overlay is hidden before parsing, so a non-200 status leaves the old
                        // list, or none, without any notice.
                        statusHolder.setGone();
                        LogUtils.e("获取消息数:" + response);
                        MessageBean messageBean = new Gson().fromJson(response, MessageBean.class);
                        if (messageBean.getStatus() == 200) {
                            List<MessageBean.InfoBean> list = messageBean.getInfo();
                            setList(list);
                        }
                    }
                });
    }

    /**
     * Posts the message id to mark it read. Errors are ignored, and any reply, whatever its
     * status, reloads the whole list.
     */
    private void setIsRead(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        OkHttpUtils.post()
                .url("http://203.0.113.10/mlqqm/manager/client/base/newsManager/read")
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                LogUtils.e("已读:" + response);
                getNetData();
            }
        });
    }
}
