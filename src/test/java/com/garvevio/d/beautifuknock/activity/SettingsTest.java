/*
 * Robolectric tests for SetActivity, built with no extras through `Robolectric.setupActivity`,
 * with a stub server running around each test. `next` pulls the next started intent off the
 * application shadow, and `text` reads a TextView of an activity. The tests toggle the push switch
 * and check the push service's state, fill and clear the image cache, follow about us to its web
 * and promise pages, and log out both before and after login.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.beautifuknock.view.SwitchView;
import com.garvevio.d.dialoglibrary.CommonDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings (SetActivity, as the "me" tab starts it: no extras): push switch, cache, about us, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * Each call consumes one started intent, so successive calls see successive starts;
     * Robolectric returns null when none is left.
     */
    static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Throws ClassCastException if the id is not a TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pushSwitchStopsAndResumesPush() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        SwitchView push = set.findViewById(R.id.tbv);
        // The switch starts opened while push is running.
        assertTrue(push.isOpened());
        push.performClick();
        assertFalse(push.isOpened());
        assertTrue(JPushInterface.isPushStopped(set));
        assertEquals(Settings.ACTION_SETTINGS, next().getAction()); // to turn the notifications off too
        push.performClick();
        assertTrue(push.isOpened());
        assertFalse(JPushInterface.isPushStopped(set));
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        // 3072 bytes under the image disk cache folder; the page shows 3072 / 1024 = 3.00 with two
        // decimals and "KB", but an empty cache shows "0KB".
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache/a");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[3072]);
        }
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        assertEquals("3.00KB", text(set, R.id.set_clear_num));
        set.findViewById(R.id.set_clear).performClick();
        // Idles the main looper for two seconds so the delayed clear and its size refresh run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0KB", text(set, R.id.set_clear_num));
        assertFalse(cached.exists());
    }

    @Test
    public void aboutUsShowsVersionIntroduceAndPromise() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        set.findViewById(R.id.set_about).performClick();
        // The about screen is built from the very intent the settings page started.
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, next()).setup().get();
        assertEquals("1.0", text(about, R.id.about_version_number));

        about.findViewById(R.id.about_introduce).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen gets its URL inside a Bundle extra named "bundle", under the key "url".
        assertEquals("file:///android_asset/introduce.html", web.getBundleExtra("bundle").getString("url"));

        about.findViewById(R.id.about_promise).performClick();
        PromiseActivity promise = Robolectric.buildActivity(PromiseActivity.class, next()).setup().get();
        assertEquals("我们的承诺", text(promise, R.id.head_title));
    }

    @Test
    public void logOutForgetsTheUser() {
        SetActivity set = Robolectric.setupActivity(SetActivity.class);
        // Logged out, so log off only sends the user to login, with no confirm dialog.
        set.findViewById(R.id.set_log_off).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        TestEnv.login("13800000001");
        set.findViewById(R.id.set_log_off).performClick();
        ((CommonDialog) ShadowDialog.getLatestDialog()).getConfirm().performClick();
        TestEnv.settle();
        assertFalse(SPUtils.contains("user_id"));
        // After logout, the push alias is set to "cj".
        assertEquals("cj", JPushInterface.getAlias(set));
        // The page finishes only after a delay; 500 ms of looper time is enough for it here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(set.isFinishing());
    }
}
