/*
 * Exercises the group-buy page against the stub server, setting the server's day in each test to
 * control when groups may open. Groups and payments are made in two ways: through the page, where
 * pay taps a button and picks a method in the PayDialog, or directly through post for setup. The
 * tests check the offer and group list, and balance payment for opening and joining. They check
 * the after-the-tenth refusal both on the server and on the page itself, and a reused row view
 * rebound from an ended group to a running one. They also check that unpaid Alipay attempts leave
 * the balance and groups unchanged.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.pintuan.PintuanCommodityActivity;
import com.garvevio.d.dialoglibrary.PayDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import okhttp3.FormBody;
import okhttp3.Request;

import stubserver.StubServer;
import stubserver.User;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group-buy page against the stub server: offer and groups, explanation, open, join; day rule; Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PintuanCommodityTest {
    /** A day on which groups may open, ahead of the device's clock so that countdowns run. */
    public static final LocalDate OPEN_DAY = LocalDate.now().plusMonths(1).withDayOfMonth(5);
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        user = TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /** A group-buy call made for a user, as the group-buy page makes it (setup only). */
    public static void post(String path, String clientId, String groupId) throws IOException {
        // The group id is added only when one is given: open passes null so no id field is sent,
        // while join passes the group to join.
        FormBody.Builder form = new FormBody.Builder().add("clientId", clientId).add("payType", "0");
        if (groupId != null) {
            form.add("id", groupId);
        }
        Request request = new Request.Builder().post(form.build())
                .url("http://203.0.113.1/mlqqm/manager/client/bill/fightBillManager/" + path).build();
        // The call runs synchronously and its body is closed unread; only the effect on the server
        // matters.
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute().close();
    }

    /** Taps the page's open button (or a group's join button) and pays in the PayDialog with the row picked. */
    static void pay(View button, int method) {
        button.performClick();
        // The click must show a PayDialog at once, otherwise this cast fails.
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(method).performClick();
        dialog.findViewById(R.id.pay_btn).performClick();
        // Settling after the pay tap lets the payment request and the page's reaction finish
        // before the caller asserts.
        TestEnv.settle();
    }

    private static int groups(PintuanCommodityActivity page) {
        // Reads the group count from the adapter, so no layout is needed.
        return ((RecyclerView) page.findViewById(R.id.pintuancommodity_kaituan)).getAdapter().getItemCount();
    }

    @Test
    public void offerGroupsExplanationOpenByBalanceAndJoin() {
        // Set before starting the page, so the group times and the day rule are judged on
        // OPEN_DAY.
        server.setToday(OPEN_DAY);
        PintuanCommodityActivity page = start(PintuanCommodityActivity.class, null);
        View screen = page.getWindow().getDecorView();
        assertEquals("玻尿酸补水护理", text(screen, R.id.pintuancommodity_name));
        assertEquals("99.0", text(screen, R.id.pintuancommodity_price));
        assertEquals("市场价￥298.0", text(screen, R.id.pintuancommodity_yuanjia));
        // The stub server holds two open groups before the user opens one.
        assertEquals(2, groups(page));
        View group = row(page, R.id.pintuancommodity_kaituan, 0);
        assertEquals("阿芳", text(group, R.id.kaituanlist_name));
        assertEquals("139****0011", text(group, R.id.kaituanlist_phone));
        assertEquals("还差2人成团", text(group, R.id.kaituanlist_num));
        // Idling the main looper runs the countdown's posted work, so the time text has been
        // filled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(group, R.id.kaituanlist_time).startsWith("剩余"));

        page.findViewById(R.id.pintuancommodity_explain).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file:///android_asset/pintuanexplain.html", web.getBundleExtra("bundle").getString("url"));

        // pay_prb0 pays from the balance: 500.0 less 99.0 leaves 401.0, and the user's new group
        // comes first in a list of three.
        pay(page.findViewById(R.id.pintuancommodity_btn), R.id.pay_prb0);
        assertEquals("余额支付成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(401.0, user.balance, 0.001);
        assertEquals(3, groups(page));
        assertEquals("小美", text(row(page, R.id.pintuancommodity_kaituan, 0), R.id.kaituanlist_name));

        // Joining the second group costs another 99.0, taking 401.0 to 302.0, and that group now
        // needs one member fewer, down from two to one.
        pay(row(page, R.id.pintuancommodity_kaituan, 1).findViewById(R.id.kaituanlist_cantuan), R.id.pay_prb0);
        assertEquals("还差1人成团", text(row(page, R.id.pintuancommodity_kaituan, 1), R.id.kaituanlist_num));
        assertEquals(302.0, user.balance, 0.001);
    }

    @Test
    public void noNewGroupAfterTheTenth() {
        // The page opens on the 10th, while opening is still allowed, so its own day check passes
        // and the server's check is the one tested.
        server.setToday(OPEN_DAY.withDayOfMonth(10));
        PintuanCommodityActivity page = start(PintuanCommodityActivity.class, null);
        // The page was opened on the 10th; the user pays on the 11th: the server refuses.
        server.setToday(OPEN_DAY.withDayOfMonth(11));
        pay(page.findViewById(R.id.pintuancommodity_btn), R.id.pay_prb0);
        assertEquals("每月10号之后不能开团", ShadowToast.getTextOfLatestToast());
        // The balance stays at 500.0: nothing was charged.
        assertEquals(500.0, user.balance, 0.001);

        // Opened on the 11th, the page refuses on its own with a toast ending in dots; assertSame
        // confirms the click showed no new dialog.
        PintuanCommodityActivity later = start(PintuanCommodityActivity.class, null);
        PayDialog before = (PayDialog) ShadowDialog.getLatestDialog();
        later.findViewById(R.id.pintuancommodity_btn).performClick();
        assertEquals("每月10号之后不能开团...", ShadowToast.getTextOfLatestToast());
        assertSame(before, ShadowDialog.getLatestDialog());
        // Neither attempt added a group.
        assertEquals(2, groups(later));
    }

    @Test
    public void aRecycledGroupRowShowsTheGroupBoundLast() throws IOException {
        // The joined group is dated two days before the device's today, so it has ended; the group
        // opened on OPEN_DAY lies ahead, so its countdown still runs.
        server.setToday(LocalDate.now().minusDays(2));
        post("joinGroup", "1", "1");
        server.setToday(OPEN_DAY);
        post("openGroup", "1", null);
        PintuanCommodityActivity page = start(PintuanCommodityActivity.class, null);
        RecyclerView list = page.findViewById(R.id.pintuancommodity_kaituan);
        // One holder is created and bound twice to act as a recycled row; the countdown started by
        // the first bind must not overwrite the ended group bound last.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0); // the group opened, running till the day after
        list.getAdapter().bindViewHolder(row, 1); // a group of two days ago, over
        // Two seconds of looper time let any tick from the first bind fire; the text must still
        // belong to the ended group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("已结束!", text(row.itemView, R.id.kaituanlist_time));

        // Binding back to the running group must re-enable the join button and restore its label
        // after the ended group's bind.
        list.getAdapter().bindViewHolder(row, 0);
        assertTrue(row.itemView.findViewById(R.id.kaituanlist_cantuan).isEnabled());
        assertEquals(page.getString(R.string.mall_join_group), text(row.itemView, R.id.kaituanlist_cantuan_tv));
    }

    /** Waits until PayUtils has logged the Alipay stand-in's answer number count (it then hands it to the page). */
    private static void alipayAnswered(int count) {
        // Polls for up to five seconds of wall time because the answer arrives asynchronously;
        // each pass settles and recounts every matching log line, so count is a running total over
        // the whole test.
        int answers = 0;
        for (long end = System.currentTimeMillis() + 5000; answers < count && System.currentTimeMillis() < end; ) {
            TestEnv.settle();
            answers = 0;
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("beautifuknock")) {
                answers += item.msg.startsWith("支付宝支付:") ? 1 : 0;
            }
        }
        // A last settle delivers the answer to the page before the caller's asserts; if time ran
        // out, the final assert fails.
        TestEnv.settle();
        assertEquals(count, answers);
    }

    @Test
    public void unpaidAlipayOpenAndJoinShowNoSuccess() throws IOException {
        server.setToday(OPEN_DAY);
        PintuanCommodityActivity page = start(PintuanCommodityActivity.class, null);
        // A second user with a balance of 200.0 opens a group through post while the page is open,
        // so a reload after a success would show three groups.
        User other = new User();
        other.account = "13900000021";
        other.nickName = "小红";
        other.headPath = "/upload/head/21.png";
        other.balance = 200;
        server.store().addUser(other);
        post("openGroup", String.valueOf(other.id), null);
        // pay_prb1 picks Alipay; unpaid, it brings no toast and the balance stays at 500.0.
        pay(page.findViewById(R.id.pintuancommodity_btn), R.id.pay_prb1);
        alipayAnswered(1);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(500.0, user.balance, 0.001);
        // A success would reload the groups and show the one opened meanwhile.
        assertEquals(2, groups(page));

        // Joining by Alipay hands the server's pay string to the pay host; unpaid, the group stays as it was.
        pay(row(page, R.id.pintuancommodity_kaituan, 0).findViewById(R.id.kaituanlist_cantuan), R.id.pay_prb1);
        // The count is cumulative: this waits for the second answer of the test.
        alipayAnswered(2);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, groups(page));
        assertEquals("还差2人成团", text(row(page, R.id.pintuancommodity_kaituan, 0), R.id.kaituanlist_num));
        assertEquals(500.0, user.balance, 0.001);
    }
}
