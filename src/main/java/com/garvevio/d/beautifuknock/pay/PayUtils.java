/*
 * Starts WeChat and Alipay payments from server-supplied data, through a lazily created shared
 * instance. WeChat results are not returned here. Alipay runs payV2 on a worker thread and reports
 * success or failure on the main thread to the CallBack set after alipay.
 */
package com.garvevio.d.beautifuknock.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 支付: 微信 (服务器给的支付参数发给微信, 结果由 WXPayEntryActivity 接收) 和支付宝 (结果回调 CallBack, 在主线程)
 */
public class PayUtils {
    /** 支付宝: 支付成功的结果码 */
    private static final String ALIPAY_SUCCESS = "9000";

    private static PayUtils payUtils;
    /**
     * Main-looper handler, so the CallBack methods run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallBack callBack;

    public static PayUtils getInstance() {
        if (payUtils == null) {
            payUtils = new PayUtils();
        }
        return payUtils;
    }

    /**
     * 微信支付: payInfo 是服务器返回的支付参数 (JSON: appid, partnerid, prepayid, package, noncestr, timestamp, sign)
     */
    public void genPayReq(Activity activity, String payInfo) {
        try {
            // Any missing key throws JSONException, which is logged, and no request is sent.
            JSONObject json = new JSONObject(payInfo);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
            // The app is registered with the appId from the payload before sendReq is called. The
            // logged value is sendReq's boolean.
            api.registerApp(req.appId);
            LogUtils.e("微信支付:" + api.sendReq(req));
        } catch (JSONException e) {
            LogUtils.e("微信支付参数错误:" + payInfo);
        }
    }

    /**
     * 支付宝支付: orderInfo 是服务器返回的订单串; 结果在主线程交给 setCallBack 设的回调
     */
    public PayUtils alipay(final Activity activity, final String orderInfo) {
        // Clears any earlier callback, so setCallBack must be called after this, e.g.
        // getInstance().alipay(activity, info).setCallBack(cb).
        callBack = null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, which is why it runs on its own thread.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // Only resultStatus 9000 counts as paid. Any other code, or no code at all, leads
                // to fail.
                final boolean paid = TextUtils.equals(result.get("resultStatus"), ALIPAY_SUCCESS);
                LogUtils.e("支付宝支付:" + result);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // callBack is read when the posted task runs, so a callback set after
                        // alipay returns is used. If none is set, the result is dropped.
                        if (callBack == null) {
                            return;
                        }
                        if (paid) {
                            callBack.success();
                        } else {
                            callBack.fail();
                        }
                    }
                });
            }
        }).start();
        return this;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void success();

        void fail();
    }
}
