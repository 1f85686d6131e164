/*
 * Exercises the main screen's "me" tab under Robolectric, with a stub server for every test: the
 * logged-out prompt and login, the entries and the screens they start, the feedback dialog, and
 * the balance after a recharge paid on the server. The static helpers are shared with other tests:
 * next takes the earliest activity start the app recorded, text reads a TextView, and meTab clicks
 * the me button on a launched main screen and waits for its requests. Tests that need a user call
 * TestEnv.login before opening the screen, so the tab loads that user's data when it is created.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.activity.MainScreenTest;
import com.garvevio.d.beautifuknock.activity.MessageActivity;
import com.garvevio.d.beautifuknock.activity.MyWalletActivity;
import com.garvevio.d.beautifuknock.activity.PersonalActivity;
import com.garvevio.d.beautifuknock.activity.SetActivity;
import com.garvevio.d.beautifuknock.activity.ShareGiftsActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponActivity;
import com.garvevio.d.beautifuknock.activity.integral.IntegralMallActivity;
import com.garvevio.d.beautifuknock.activity.pintuan.MyPinTuanActivity;
import com.garvevio.d.beautifuknock.activity.technician.CollectionActivity;
import com.garvevio.d.dialoglibrary.FeedbackDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.Payments;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (CenterFragment) as the main screen shows it: login prompt, the user's data, entries, feedback, recharge. */
@RunWith(RobolectricTestRunner.class)
public class CenterFragmentTest {
    /**
     * Kept so tests can read what the stub stored, such as feedback rows and recharge bills.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    static Intent next() {
        // Takes the earliest recorded start not yet read, or null when none is left, so each
        // click's intent has to be read before it can be checked.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        // Works for any id whose view is a TextView; the text is turned into a plain String for
        // comparison.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen from the launcher with the "me" tab chosen. */
    static ActivityController<MainActivity> meTab() {
        // The controller is returned rather than the activity, so tests can drive pause and resume
        // on it.
        ActivityController<MainActivity> main = MainScreenTest.openMain();
        ((RadioButton) main.get().findViewById(R.id.main_rb_me)).performClick();
        TestEnv.settle();
        return main;
    }

    @Test
    public void loggedOutThePromptLogsInAndThenTheUsersDataShows() {
        ActivityController<MainActivity> main = meTab();
        MainActivity me = main.get();
        assertEquals(View.VISIBLE, me.findViewById(R.id.center_login_ll).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.center_user_info).getVisibility());
        // Logged out, a tap on the user area starts LoginActivity; it is built from that intent
        // and filled in, and a successful login finishes it.
        me.findViewById(R.id.center_user).performClick();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next()).setup().get();
        ((TextView) login.findViewById(R.id.login_user)).setText("13800000001");
        ((TextView) login.findViewById(R.id.login_pwd)).setText("abc123");
        login.findViewById(R.id.login_btn).performClick();
        TestEnv.settle();
        assertTrue(login.isFinishing());

        // The tab is checked only after a pause and resume of the main screen, which is when it
        // reloads and shows the logged-in user's data.
        main.pause().resume();
        TestEnv.settle();
        assertEquals(View.GONE, me.findViewById(R.id.center_login_ll).getVisibility());
        assertEquals("小美", text(me, R.id.center_nickname));
        assertEquals("￥500.0", text(me, R.id.center_balance));
        assertEquals("VIP1", text(me, R.id.center_vip));
        ImageView head = me.findViewById(R.id.center_head);
        // The head must show some picture other than the default un_user one once the user's data
        // has loaded.
        assertNotEquals(R.mipmap.un_user, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        TestEnv.login("13800000001");
        MainActivity me = meTab().get();
        // The two arrays run in parallel: entry i has to start screens[i].
        int[] entries = {R.id.center_user, R.id.center_set, R.id.center_message, R.id.center_collection,
                R.id.center_pintuan_success, R.id.center_integral, R.id.center_share, R.id.center_address,
                R.id.center_wallet, R.id.center_coupon};
        Class<?>[] screens = {PersonalActivity.class, SetActivity.class, MessageActivity.class, CollectionActivity.class,
                MyPinTuanActivity.class, IntegralMallActivity.class, ShareGiftsActivity.class, AddressActivity.class,
                MyWalletActivity.class, MyCouponActivity.class};
        for (int i = 0; i < entries.length; i++) {
            me.findViewById(entries[i]).performClick();
            Intent intent = next();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            // No entry puts extras on its intent, so every screen here is built from a bare
            // intent.
            assertNull(intent.getExtras());
            // The cast is unchecked because the array holds Class<?>.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) screens[i], intent).setup().get();
            TestEnv.settle();
            if (screen instanceof MyPinTuanActivity) {
                // MyPinTuanActivity opened without extras starts on page 2 of its pager.
                assertEquals(2, ((ViewPager) screen.findViewById(R.id.mepintuan_viewPager)).getCurrentItem());
            }
        }
    }

    @Test
    public void feedbackIsSentAndKept() {
        TestEnv.login("13800000001");
        MainActivity me = meTab().get();
        me.findViewById(R.id.center_feedback).performClick();
        FeedbackDialog dialog = (FeedbackDialog) ShadowDialog.getLatestDialog();
        // The text goes straight into the dialog's edit field, then its button sends it.
        dialog.getEdit().setText("预约时间再多一些");
        dialog.findViewById(R.id.feedback_btn).performClick();
        TestEnv.settle();
        assertEquals(me.getString(R.string.center_feedback_success), ShadowToast.getTextOfLatestToast());
        // On success the dialog closes, and the stored row carries clientId 1, the test account
        // that is logged in.
        assertFalse(dialog.isShowing());
        List<Map<String, Object>> kept = server.store().list("feedback");
        assertEquals("预约时间再多一些", kept.get(0).get("content"));
        assertEquals(1, kept.get(0).get("clientId"));
    }

    @Test
    public void afterARechargeTheMainScreenOpensOnTheNewBalance() throws Exception {
        TestEnv.login("13800000001");
        // The recharge bill is made by a direct form post with the app's OkHttp client, with no
        // screen involved; clientId, rechargeId, payType and rules are the fields the stub stores.
        Request insert = new Request.Builder().url("http://203.0.113.10/mlqqm/manager/client/bill/rechargeBill/insert")
                .post(new FormBody.Builder().add("clientId", "1").add("rechargeId", "1").add("payType", "1")
                        .add("rules", "1,").build()).build();
        // execute runs synchronously, and the response is closed at once because only the stored
        // bill matters.
        com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newCall(insert).execute().close();
        List<Map<String, Object>> bills = server.store().list("rechargeBills");
        // Marking the bill's payNo as paid on the server is what raises the balance.
        assertTrue(Payments.notifyPaid(server, (String) bills.get(0).get("payNo")));

        // The extra holds the string "true"; with it the main screen opens on the me tab instead
        // of the first tab.
        Intent paid = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("rech_paysuccessactivity", "true");
        MainActivity me = Robolectric.buildActivity(MainActivity.class, paid).setup().get();
        TestEnv.settle();
        assertEquals(CenterFragment.class, MainScreenTest.shownTab(me));
        // 500 before plus the 1000 that rechargeId 1 adds gives 1500.
        assertEquals("￥1500.0", text(me, R.id.center_balance));
    }
}
