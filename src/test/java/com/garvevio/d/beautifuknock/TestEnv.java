package com.garvevio.d.beautifuknock;

import android.os.Looper;

import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared test setup: the stub server on a free port with the JVM proxy pointed at it (and the app's caches
 * empty), waiting for the app's requests, and a logged-in user.
 */
public final class TestEnv {
    public static StubServer server;

    private TestEnv() {
    }

    public static StubServer startServer() throws IOException {
        server = StubServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        OkHttpUtils.getInstance().getOkHttpClient().connectionPool().evictAll();
        clearCaches();
        return server;
    }

    /** Empties the app's in-memory caches (AppConstants), as a new start of the app finds them. */
    private static void clearCaches() {
        AppConstants.COMBOBEAN = null;
        AppConstants.PRODUCTLISTBEAN = null;
        AppConstants.PROJECTBEAN = null;
        AppConstants.LISTRECOMMEND.clear();
        AppConstants.LABELBEAN = null;
        AppConstants.BEAUTICIANBEAN = null;
        AppConstants.TECHNICANBEAN = null;
        AppConstants.HOMEBANNERBEAN = null;
        AppConstants.COUPONBEAN = null;
        AppConstants.LISTCOMMENT.clear();
        AppConstants.NOCARBEAN = null;
        AppConstants.DEFAULTADDRESS = null;
        AppConstants.WXPAY = "0";
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the app's requests have answered and their callbacks ran. */
    public static void settle() {
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = client.dispatcher().runningCallsCount() + client.dispatcher().queuedCallsCount() > 0;
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 20 : 5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the data file's user with this account in, as LoginActivity leaves it. */
    public static User login(String account) {
        User user = server.store().userByAccount(account);
        SPUtils.put("user_id", user.id);
        SPUtils.put("user_head_path", user.headPath);
        SPUtils.put("user_account", user.account);
        SPUtils.put("user_nickname", user.nickName);
        return user;
    }
}
