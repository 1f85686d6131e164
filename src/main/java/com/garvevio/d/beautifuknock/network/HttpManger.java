/*
 * Wraps OkHttpUtils behind a lazily created singleton so screens can issue GET, form POST, file
 * upload, download and image requests with one Result callback type. Each request method builds a
 * request, runs it asynchronously, and translates the library callbacks into Result calls. Success
 * passes a String, File or Bitmap depending on the request, errors call fail, and progress is
 * forwarded where the library reports it. A null Result is accepted and simply gets no
 * notifications. Tagged requests can be cancelled together through cancel(Object), while
 * cancel(String) matches queued or running calls by URL.
 */
package com.garvevio.d.beautifuknock.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.garvevio.d.beautifuknock.util.LogUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Dispatcher;

public class HttpManger {
    private HttpManger() {

    }

    /**
     * Created once by getInstance; the private constructor keeps other code from making a second
     * instance.
     */
    private static HttpManger httpManger = null;
    /**
     * Static, so the Result passed to setResult is shared by every caller. Only display reads it,
     * to report image load failures.
     */
    private static Result result;

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from creating two instances.
     */
    public static HttpManger getInstance() {
        if (null == httpManger) {
            synchronized (HttpManger.class) {
                if (null == httpManger) {
                    httpManger = new HttpManger();
                }
            }
        }
        return httpManger;
    }


    /**
     * Callback type with empty default bodies, so a subclass overrides only the outcomes it needs.
     * The methods are package-private, so overriding them takes a subclass in this package.
     */
    public static class Result {
        void success(String result) {
        }

        void progress(float progress, long total) {

        }

        void success(File file) {

        }

        void success(Bitmap bitmap) {

        }

        void fail() {

        }

        void fail(Exception e) {

        }
    }

    /**
     * Writes the static field, so the latest call replaces the Result used by every later display
     * call.
     */
    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * The loop only builds a log line; the request itself takes the map through params. Entries
     * are joined in the map's iteration order with a trailing '&', so {a=1} logs as url?a=1&. A
     * null map skips logging.
     */
    public void get(String url, Map<String, String> map, Object tag, final Result result) {
        if (null != map) {
            String logurl = "?";
            for (String string:map.keySet()) {
                logurl=logurl+string+"="+map.get(string)+"&";
            }
            LogUtils.e("get请求信息:"+url+logurl);
        }
        OkHttpUtils.get()
                .url(url)
                .params(map)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Failures report through the no-argument fail, so the exception is not
                        // passed on.
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }
                });
    }

    /**
     * Unlike post, url here is the part appended to a fixed base address, both in the log line and
     * in the request, so callers pass only the path after that base.
     */
    public void postWithHttp(String url, Map<String, String> map, Object tag, final Result result) {
        if (null != map) {
            String logurl = "?";
            for (String string:map.keySet()) {
                logurl=logurl+string+"="+map.get(string)+"&";
            }
            LogUtils.e("postWithHttp请求信息:http://203.0.113.42/mlqqm"+url+logurl);
        }

        OkHttpUtils.post()
                .url("http://203.0.113.42/mlqqm" + url)
                .params(map)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                        if (result != null) {
                            result.progress(progress, total);
                        }
                    }
                });
    }

    /**
     * Same flow as postWithHttp, but url is used exactly as given, so it must be a full address.
     */
    public void post(String url, Map<String, String> map, Object tag, final Result result) {
        if (null != map) {
            String logurl = "?";
            for (String string:map.keySet()) {
                logurl=logurl+string+"="+map.get(string)+"&";
            }
            LogUtils.e("post请求信息:"+url+logurl);
        }
        OkHttpUtils.post()
                .url(url)
                .params(map)
                .tag(tag)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {

                        if (result != null) {
                            result.progress(progress, total);
                        }
                    }
                });
    }

    /**
     * Sends the file as the request body with no tag, so the call can be cancelled only through
     * cancel(String).
     */
    public void postFile(String url, File file, final Result result) {
        OkHttpUtils.postFile()
                .url(url)
                .file(file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }
                });

    }


    /**
     * Multipart form: every file in map is attached under the field name given by name, alongside
     * the text params and extra headers. No tag is set.
     */
    public void postFile(String url, String name,Map<String,File> map, Map<String,String> params, Map<String,String> headers, final Result result) {

        OkHttpUtils.post()
                .url(url)
                .files(name,map)
                .params(params)
                .headers(headers)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }
                });

    }

    /**
     * The library writes the body to destFileName inside destFileDir, reports progress while
     * writing, and passes the finished File to success(File). There is no tag, so only
     * cancel(String) can stop the download.
     */
    public void downLoad(String url, String destFileDir, String destFileName, final Result result) {
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(destFileDir, destFileName) {
                    @Override
                    public void inProgress(float progress, long total, int id) {
                        if (result != null) {
                            result.progress(progress, total);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (result != null) {
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        if (result != null) {
                            result.success(response);
                        }
                    }
                });
    }

    /**
     * Sets the decoded bitmap straight onto iv. This method takes no Result, so failures go to the
     * shared one from setResult, and nothing is reported while that field is null.
     */
    public void display(String url,final ImageView iv,Object tag) {
        OkHttpUtils
                .get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if(result!=null){
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int i) {
                        iv.setImageBitmap(bitmap);
                    }
                });
    }

    /**
     * Like display, but hands the bitmap to the given Result instead of an ImageView.
     */
    public void getBitMap(String url,Object tag,final Result result) {
        OkHttpUtils
                .get()
                .url(url)
                .tag(tag)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        if(result!=null){
                            result.fail();
                        }
                    }

                    @Override
                    public void onResponse(Bitmap bitmap, int i) {
                        if(result!=null){
                            result.success(bitmap);
                        }
                    }
                });
    }
    /**
     * Merges queued and running calls into a new list so both are checked in one pass.
     */
    public void cancel(String url){
        Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        List<Call> calls = new ArrayList<>(dispatcher.queuedCalls());
        calls.addAll(dispatcher.runningCalls());
        for (Call call : calls) {
            // The query is dropped before comparing, so url must be given without its query
            // string, and every call to that address matches whatever its parameters. For example,
            // a url ending in /a cancels calls to /a?p=1 and /a?p=2 alike.
            if (call.request().url().newBuilder().query(null).build().toString().equals(url)) {
                call.cancel();
            }
        }
    }
    /**
     * Cancels every call created with this tag, which get, post, postWithHttp, display and
     * getBitMap set from their tag argument.
     */
    public void cancel(Object tag){
        OkHttpUtils.getInstance().cancelTag(tag);
    }

}
