/*
 * Exercises the points mall against a stub server that is started and logged in before each test
 * and stopped after it. Static helpers build an activity through its full setup and let
 * asynchronous replies settle, pop the next started intent, read a TextView's text, and lay out a
 * RecyclerView so that a row can be fetched. The tests walk from the mall to the rules and the
 * exchange record, and from an item's detail through the confirm dialog to the success page, the
 * record, my coupons and the coupon screen. They also cover the path with too few points, checking
 * points through the server's User record.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.coupon.CouponScreenActivity;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponActivity;
import com.garvevio.d.beautifuknock.activity.integral.ExchangeDetailsActivity;
import com.garvevio.d.beautifuknock.activity.integral.ExchangeRecordActivity;
import com.garvevio.d.beautifuknock.activity.integral.ExchangeSuccessActivity;
import com.garvevio.d.beautifuknock.activity.integral.IntegralMallActivity;
import com.garvevio.d.beautifuknock.activity.integral.IntegralRuleActivity;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.garvevio.d.dialoglibrary.IntegralLessDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points mall against the stub server: items and points, rules, record; exchanging; too few points. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {
    /**
     * Handle on the stub server started for this test, kept so the test can work with the server
     * it started.
     */
    private StubServer server;
    /**
     * The server's record for the logged-in user; its integral field shows whether an exchange
     * took points.
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        // A fresh server for each test, paired with stopServer in tearDown, so exchanges and
        // coupons from one test do not leak into the next.
        server = TestEnv.startServer();
        user = TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * setup() runs the activity through create, start and resume; settle then lets the server
     * replies arrive before anything is asserted.
     */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestEnv.settle();
        return activity;
    }

    /**
     * Returns and removes the next started intent from Robolectric's queue, or null when none is
     * queued; the too-few-points test relies on that null.
     */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Measuring and laying out to 1080 by 10000 gives the layout manager room to bind rows;
     * findViewByPosition returns null for a row that was not laid out.
     */
    public static View row(Activity activity, int list, int position) {
        RecyclerView rv = activity.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void mallShowsItemsPointsRulesAndRecord() {
        IntegralMallActivity mall = start(IntegralMallActivity.class, null);
        // The user starts with 300 points, the figure that the exchange tests subtract from.
        assertEquals("300", text(mall.getWindow().getDecorView(), R.id.integralmall_integral_num));
        View first = row(mall, R.id.integralmall_xrv, 0);
        assertEquals("美白淡斑面膜30元券", text(first, R.id.integralmall_name));
        assertEquals("200", text(first, R.id.integralmall_integrals));
        assertEquals("限购美白淡斑面膜", text(first, R.id.integralmall_hint));
        assertEquals(3, ((RecyclerView) mall.findViewById(R.id.integralmall_xrv)).getAdapter().getItemCount());

        // The header's function button opens the rules page.
        mall.findViewById(R.id.head_function).performClick();
        Intent rules = next();
        assertEquals(IntegralRuleActivity.class.getName(), rules.getComponent().getClassName());
        IntegralRuleActivity rule = start(IntegralRuleActivity.class, rules);
        assertEquals("积分规则", text(rule.getWindow().getDecorView(), R.id.head_title));

        mall.findViewById(R.id.integralmall_record).performClick();
        ExchangeRecordActivity record = start(ExchangeRecordActivity.class, next());
        assertEquals("暂无记录", text(record.getWindow().getDecorView(), R.id.status_view_tv));

        SPUtils.put("user_id", 0); // logged out meanwhile: the server refuses the record
        // Opened again with no intent after the user id was cleared, the record page shows the
        // same empty text.
        record = start(ExchangeRecordActivity.class, null);
        assertEquals("暂无记录", text(record.getWindow().getDecorView(), R.id.status_view_tv));
    }

    /** Opens the mall's item at position, as a tap does, and returns its detail page loaded. */
    private ExchangeDetailsActivity detail(int position) {
        IntegralMallActivity mall = start(IntegralMallActivity.class, null);
        // A tap on the item's background opens its detail page.
        row(mall, R.id.integralmall_xrv, position).findViewById(R.id.integralmall_bg).performClick();
        return start(ExchangeDetailsActivity.class, next());
    }

    /**
     * Checks the latest dialog's question, presses confirm, and settles so that the exchange
     * request has finished before the caller asserts.
     */
    private static void confirm(String tip) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(tip, ((TextView) dialog.findViewById(R.id.phone_hint)).getText().toString());
        dialog.findViewById(R.id.phone_confirm).performClick();
        TestEnv.settle();
    }

    @Test
    public void exchangeTakesPointsShowsCodeAndIsRecorded() {
        ExchangeDetailsActivity details = detail(0);
        assertEquals("美白淡斑面膜", text(details.getWindow().getDecorView(), R.id.exchangedetails_name));
        details.findViewById(R.id.exchangedetails_btn).performClick();
        confirm("您确定使用200积分兑换?");
        // Exchanging the 200-point item leaves 300 - 200 = 100 points.
        assertEquals(100, user.integral);

        Intent it = next();
        assertEquals(ExchangeSuccessActivity.class.getName(), it.getComponent().getClassName());
        ExchangeSuccessActivity success = start(ExchangeSuccessActivity.class, it);
        View screen = success.getWindow().getDecorView();
        // The exchange number is "DH" followed by twelve digits.
        assertTrue(text(screen, R.id.exchange_success_tv_no).matches("DH\\d{8}\\d{4}"));
        assertEquals("￥30.0", text(screen, R.id.exchange_success_tv_money));
        assertEquals("200积分", text(screen, R.id.exchange_success_tv_num));

        success.findViewById(R.id.exchange_success_record).performClick();
        ExchangeRecordActivity record = start(ExchangeRecordActivity.class, next());
        View first = row(record, R.id.exchange_record_rv, 0);
        assertEquals("[积分]美白淡斑面膜", text(first, R.id.exchangerecord_name));
        assertEquals("￥30.0元优惠券", text(first, R.id.exchangerecord_name1));

        // The coupon is in my coupons, unused, and offered only when that product (4) is bought
        MyCouponActivity mine = start(MyCouponActivity.class, null);
        // The last row is taken as the coupon the exchange just added, and its fields confirm
        // that.
        View coupon = row(mine, R.id.common_rv, ((RecyclerView) mine.findViewById(R.id.common_rv)).getAdapter().getItemCount() - 1);
        assertEquals("美白淡斑面膜", text(coupon, R.id.coupon_name));
        assertEquals("仅限美白淡斑面膜", text(coupon, R.id.coupon_hint));
        assertEquals("积分兑换", text(coupon, R.id.coupon_type));
        // The ids are given with a trailing comma, as the product order passes them; only product
        // 4 brings in the exchanged coupon.
        assertEquals("[产品立减券, 美白淡斑面膜]", offered("4,"));
        assertEquals("[产品立减券]", offered("2,"));
    }

    /** The coupon names CouponScreenActivity offers for these products, as the product order opens it. */
    private static String offered(String productIds) {
        // Type "3" and the product ids are the extras the coupon screen reads when opened from a
        // product order.
        Intent it = new Intent().putExtra("couponscreenactivitytype", "3").putExtra("product_ids", productIds);
        CouponScreenActivity screen = start(CouponScreenActivity.class, it);
        List<String> names = new ArrayList<>();
        // Reads every adapter item through row(), whose tall layout lets the rows be bound before
        // they are read.
        for (int i = 0; i < ((RecyclerView) screen.findViewById(R.id.coupon_screen_xrv)).getAdapter().getItemCount(); i++) {
            names.add(text(row(screen, R.id.coupon_screen_xrv, i), R.id.coupon_name));
        }
        // List.toString yields the form "[a, b]" that the assertions compare against.
        return names.toString();
    }

    @Test
    public void tooFewPointsShowsIntegralLessAndTakesNothing() {
        ExchangeDetailsActivity details = detail(1);
        details.findViewById(R.id.exchangedetails_btn).performClick();
        // The item at position 1 costs 400 points, more than the user's 300, so confirming leads
        // to the IntegralLessDialog.
        confirm("您确定使用400积分兑换?");
        Dialog less = ShadowDialog.getLatestDialog();
        assertTrue(less instanceof IntegralLessDialog && less.isShowing());
        // Points stay at 300 and no activity is started, so next() returns null.
        assertEquals(300, user.integral);
        assertNull(next());
    }
}
