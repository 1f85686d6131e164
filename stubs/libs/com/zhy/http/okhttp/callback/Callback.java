// Stand-in for the okhttputils library (com.zhy.http.okhttp): the base of every request callback.
// Written from this project's callers.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * onError, onResponse and inProgress run on the main thread; parseNetworkResponse turns a 2xx
 * response into T on the request's background thread.
 */
public abstract class Callback<T> {

    /** Progress of a download, from 0 to 1, with the total length in bytes (-1 when unknown). */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
