package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.coupon.CouponScreenActivity;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Request;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Steps the order tests share (they extend it): pickers opened for a result, rows, the common dialog, setup calls. */
public class OrderSteps {
    private static ShadowActivity.IntentForResult asked;
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = TestEnv.startServer();
        AppConstants.DEFAULTADDRESS = null;
    }

    @After
    public void stopServer() {
        TestEnv.stopServer();
    }

    /** A call of user 1 (bills paid from the balance at address 1) posted as the app's screens post it (setup only). */
    public static void post(String path, String... fields) throws IOException {
        FormBody.Builder form = new FormBody.Builder().add("clientId", "1").add("payType", "0").add("addressId", "1");
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request request = new Request.Builder().post(form.build())
                .url("http://203.0.113.42/mlqqm/manager/client/" + path).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().close();
    }

    /** Starts the screen the parent opened for a result. */
    public static <T extends Activity> ActivityController<T> open(Activity parent, Class<T> type) {
        asked = shadowOf(parent).getNextStartedActivityForResult();
        assertEquals(type.getName(), asked.intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, asked.intent).setup();
        TestEnv.settle();
        return controller;
    }

    /** Hands the picker's result back to the parent, as the system does when the picker finishes. */
    public static void answer(Activity parent, Activity picker) {
        assertTrue(picker.isFinishing());
        shadowOf(parent).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TestEnv.settle();
    }

    /** Clicks the parent's button, taps a view of a row of the picker it opens, and hands the choice back. */
    public static void pick(Activity parent, int button, Class<? extends Activity> type, int list, int position, int view) {
        click(parent, button);
        Activity picker = open(parent, type).get();
        tap(picker, list, position, view);
        answer(parent, picker);
    }

    /** A row of a list, laid out. */
    public static View row(Activity activity, int list, int position) {
        return IntegralMallTest.row(activity, list, position);
    }

    /** Clicks a view of a list row. */
    public static void tap(Activity activity, int list, int position, int view) {
        row(activity, list, position).findViewById(view).performClick();
        TestEnv.settle();
    }

    /** The tip of the latest common dialog. */
    public static String tip() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.phone_hint)).getText().toString();
    }

    /** Confirms the latest common dialog. */
    public static void ok() {
        ShadowDialog.getLatestDialog().findViewById(R.id.phone_confirm).performClick();
        TestEnv.settle();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return IntegralMallTest.start(type, intent);
    }

    /** The screen started last, through the application. */
    public static Intent next() {
        return IntegralMallTest.next();
    }

    /** The class name of the screen started last. */
    public static String started() {
        return next().getComponent().getClassName();
    }

    /** Picks the first coupon that fits in the coupon screen the page opens. */
    public static void coupon(Activity page) {
        click(page, R.id.confirmorder_coupon);
        Activity coupons = open(page, CouponScreenActivity.class).get();
        tap(coupons, R.id.coupon_screen_xrv, 0, R.id.coupon_ll);
        tap(coupons, R.id.coupon_screen_xrv, 0, R.id.coupon_use);
        answer(page, coupons);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestEnv.settle();
    }

    public static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }
}
