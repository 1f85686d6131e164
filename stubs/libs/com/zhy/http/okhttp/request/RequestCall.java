// Stand-in for the okhttputils library (com.zhy.http.okhttp): a built request, ready to run.
// Written from this project's callers; it runs the request on the shared okhttp3 client.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs its request in the background and tells the callback the outcome on the main thread: the
 * parsed body for a 2xx answer, else onError (network failure, cancel, non-2xx status, or a body
 * that can't be parsed).
 */
public class RequestCall {
    /** The callbacks' request id; the callers never set one. */
    private static final int ID = 0;

    private final Call call;

    public RequestCall(Request request) {
        this.call = OkHttpUtils.getInstance().getOkHttpClient().newCall(request);
    }

    public <T> void execute(final Callback<T> callback) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, call, new IOException("HTTP " + response.code() + " " + response.message()));
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response, ID);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, ID);
                        }
                    });
                } catch (final Exception e) {
                    sendError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    public void cancel() {
        call.cancel();
    }

    private static void sendError(final Callback<?> callback, final Call call, final Exception e) {
        deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, ID);
            }
        });
    }

    private static void deliver(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
