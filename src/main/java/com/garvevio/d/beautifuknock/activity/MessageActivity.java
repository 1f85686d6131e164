/*
 * Shows the message center: a header with a back button, entries that open the system message and
 * my-evaluation screens, and a dot that marks unread messages. initViews inflates the layout
 * before bindViews looks up the views. On each resume the screen posts the user id to the server
 * and shows or hides the dot from the returned unread count, so the dot refreshes after returning
 * from a child screen.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.bean.HttpBean;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MessageActivity extends BaseActivity {

    private HeadView mMessage_head;
    private LinearLayout mMessage_system;
    private TextView mMessage_system_hint;
    private LinearLayout mMessage_evaluate;
    private LinearLayout mMessage_reply;
    private View mMessage_point;

    /**
     * findViewById needs the layout set by setContentView, so initViews calls this only after it.
     */
    private void bindViews() {
        mMessage_head = (HeadView) findViewById(R.id.message_head);
        mMessage_system = (LinearLayout) findViewById(R.id.message_system);
        mMessage_system_hint = (TextView) findViewById(R.id.message_system_hint);
        mMessage_evaluate = (LinearLayout) findViewById(R.id.message_evaluate);
        mMessage_reply = (LinearLayout) findViewById(R.id.message_reply);
        mMessage_point = CommonUtils.f(this, R.id.msg_item_point);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_message);
        bindViews();
        setTheme();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUnReadNum();
    }

    private void getUnReadNum() {
        Map<String, String> params = new HashMap<>();
        params.put("clientId", CommonUtils.getUserId());

        // CommonUtils.outMap receives the same map that is then posted.
        CommonUtils.outMap(params);
        OkHttpUtils.post()
                .url("http://203.0.113.1/mlqqm/manager/client/base/newsManager/queryUnreadNum")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        LogUtils.e("获取未读消息数:" + response);
                        HttpBean httpBean = new Gson().fromJson(response, HttpBean.class);
                        if (httpBean.getStatus() == 200) {
                            // info is turned into a string and parsed as a double, so "0" hides
                            // the dot and "3" gives 3.0 and shows it. The dot keeps its state when
                            // the status is not 200 or the request fails.
                            if (StringUtils.toDouble(StringUtils.toString(httpBean.getInfo())) == 0.00) {
                                mMessage_point.setVisibility(View.GONE);
                            } else {
                                mMessage_point.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    @Override
    protected void initEvent() {
        // setTitle returns the HeadView, so the listener can be chained; the left action closes
        // this screen.
        mMessage_head.setTitle(getString(R.string.message_center))
                .setHeadListener(new HeadView.HeadListener() {
                    @Override
                    public void left() {
                        finish();
                    }
                });

        mMessage_system.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(MessageActivity.this, SystemMessageActivity.class));
            }
        });

        mMessage_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiUtils.startActivity(new Intent(MessageActivity.this, MyEvaluateActivity.class));
            }
        });

    }
}
