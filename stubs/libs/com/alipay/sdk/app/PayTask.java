// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which Maven Central does not serve and
// whose host (the Alipay app and its servers) is not rebuilt. Written from the app's caller
// (pay.PayUtils): payV2 takes the order string and answers with a result map. It never pays: the
// answer is always "6001" (the user left the payment) unless a test sets answerPaid, then "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Set only by tests: the next payments answer paid ("9000"). */
    public static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** Runs off the main thread, as the real one must; returns resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean paid = answerPaid && orderInfo != null && !orderInfo.isEmpty();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
