/*
 * Sends real requests through the HttpManger singleton to the stub server and records what its
 * Result callback reports. Every success payload and every failure go into one list in arrival
 * order, and download progress goes into a second list. TestEnv.settle() runs after each request
 * so its callback lands before the next request starts, which keeps the list indexes stable.
 * Cancelling by URL is expected to end in the same fail callback as any other failed request.
 */
package com.garvevio.d.beautifuknock.network;

import android.graphics.Bitmap;

import com.garvevio.d.beautifuknock.TestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** HttpManger's get, post, download and bitmap fetch reach the stub server and report back; cancel stops them. */
@RunWith(RobolectricTestRunner.class)
public class HttpMangerTest {
    /**
     * Holds strings, files, bitmaps and the marker "fail" in callback order. The tests read
     * entries by index, so the request order decides what each index means.
     */
    private final List<Object> results = new ArrayList<>();
    /**
     * Each progress fraction reported during a download. Only the last one is checked.
     */
    private final List<Float> progress = new ArrayList<>();
    private final HttpManger.Result result = new HttpManger.Result() {
        @Override
        void success(String s) {
            results.add(s);
        }

        @Override
        void success(File file) {
            results.add(file);
        }

        @Override
        void success(Bitmap bitmap) {
            results.add(bitmap);
        }

        @Override
        void progress(float p, long total) {
            progress.add(p);
        }

        @Override
        void fail() {
            results.add("fail");
        }
    };

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    @Test
    public void getAndPostCarryTheirParams() {
        Map<String, String> params = new HashMap<>();
        params.put("account", "13800000001");
        params.put("password", "abc123");
        // The same map is passed to get and then changed for post. The settle in between lets the
        // get finish with the correct password before the map is altered.
        HttpManger.getInstance().get(HttpUrls.HTTP + "/manager/client/base/loginManager/login", params, this, result);
        TestEnv.settle();
        params.put("password", "wrong99");
        HttpManger.getInstance().post(HttpUrls.HTTP + "/manager/client/base/loginManager/login", params, this, result);
        TestEnv.settle();
        // The assertion message is the response itself, so a failed check prints what the server
        // returned.
        assertTrue((String) results.get(0), ((String) results.get(0)).contains("\"status\":200"));
        // The wrong password must come back as the server's error text rather than as a fail
        // callback.
        assertTrue((String) results.get(1), ((String) results.get(1)).contains("密码错误"));
    }

    @Test
    public void downloadAndBitmapFetch() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Saves the stub image as head.png in the app cache directory, and Result.success(File)
        // hands back the saved file.
        HttpManger.getInstance().downLoad(HttpUrls.HTTP + "/upload/head/1.png", dir.getPath(), "head.png", result);
        TestEnv.settle();
        HttpManger.getInstance().getBitMap(HttpUrls.HTTP + "/upload/head/1.png", this, result);
        TestEnv.settle();
        // A path the server does not serve must end in fail() and not in a success carrying null
        // or an empty bitmap.
        HttpManger.getInstance().getBitMap(HttpUrls.HTTP + "/no/such/page", this, result);
        TestEnv.settle();
        File file = (File) results.get(0);
        assertTrue(file.length() > 0);
        // A finished download reports a final fraction of 1.
        assertEquals(1f, progress.get(progress.size() - 1), 0.001f);
        assertEquals(64, ((Bitmap) results.get(1)).getWidth());
        assertEquals("fail", results.get(2));
    }

    @Test
    public void cancelByUrlStopsTheRequestInFlight() {
        String url = HttpUrls.HTTP + "/manager/client/base/loginManager/login";
        Map<String, String> params = new HashMap<>();
        params.put("account", "13800000001");
        // The request is cancelled right after it is queued and before settle lets it run, so the
        // only callback is expected to be fail.
        HttpManger.getInstance().get(url, params, this, result);
        HttpManger.getInstance().cancel(url);
        TestEnv.settle();
        assertEquals("fail", results.get(0));
    }
}
