/*
 * Handles JPush broadcasts by comparing the intent action with four JPush action constants.
 * Registration and notification-received actions are only logged, and a custom message has its
 * text logged. An opened notification logs its extra payload and then starts SystemMessageActivity
 * through UiUtils. Any other action matches no branch and gets only the first log line.
 */
package com.garvevio.d.beautifuknock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.garvevio.d.beautifuknock.activity.SystemMessageActivity;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

public class PushReceiver extends BroadcastReceiver
{
    private static final String TAG = "PushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        LogUtils.e("onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            LogUtils.e("----");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            LogUtils.e("收到了自定义消息。消息内容是：" + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            LogUtils.e("收到了通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            LogUtils.e("用户点击打开了通知");
            // The extra data is only logged; it is not passed to the activity that opens next.
            String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
            LogUtils.e("附加信息:" + extra);
            //打开系统消息页面
            UiUtils.startActivity(new Intent(context, SystemMessageActivity.class));
        }
    }
}
