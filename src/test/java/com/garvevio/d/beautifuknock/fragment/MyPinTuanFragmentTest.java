/*
 * Robolectric tests of the group-buy list fragment against the stub server. Each test moves the
 * server's day, posts join and open requests through PintuanCommodityTest.post, then builds the
 * fragment for one status tab inside a bare FragmentActivity and reads its RecyclerView. setUp
 * starts the server and logs in user 13800000001 before each test, and tearDown stops it
 * afterwards. The second test also follows the waiting group's row into MyPinTuanDetailActivity
 * and checks its member count, start time, remaining hours and avatars.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.pintuan.MyPinTuanDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.time.LocalDate;

import stubserver.StubServer;
import stubserver.User;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static com.garvevio.d.beautifuknock.activity.PintuanCommodityTest.OPEN_DAY;
import static com.garvevio.d.beautifuknock.activity.PintuanCommodityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My group buys, one tab per status (9 all, 2 open, 3 done, 5 failed), and a group's detail. */
@RunWith(RobolectricTestRunner.class)
public class MyPinTuanFragmentTest {
    /**
     * Set in setUp; tests use it to move the server's today and to add users to its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /** MyPinTuanFragment for a tab, built as FragmentFactory.getMyPinTuanFragmentInstance builds it, on screen. */
    private static FragmentActivity tab(int index) {
        MyPinTuanFragment fragment = new MyPinTuanFragment();
        Bundle bundle = new Bundle();
        // The "pid" argument picks the tab: 0 lists every group of the user and 1 to 3 one status
        // each, as the second test's counts show.
        bundle.putInt("pid", index);
        fragment.setArguments(bundle);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so its view is in the activity before settle runs
        // and before the caller looks up common_rv.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestEnv.settle();
        return activity;
    }

    @Test
    public void aRecycledRowCountsDownForTheOrderBoundLast() throws IOException {
        // The join falls two days before OPEN_DAY and the open on OPEN_DAY, giving one group that
        // is over and one still running, listed as rows 1 and 0.
        server.setToday(LocalDate.now().minusDays(2));
        post("joinGroup", "1", "1");
        server.setToday(OPEN_DAY);
        post("openGroup", "1", null);
        RecyclerView list = tab(0).findViewById(R.id.common_rv);
        // A single holder is created and bound twice, as a scrolling list reuses a row, to check
        // that its countdown follows the last bound order and not the first.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0); // the group opened, running till the day after
        list.getAdapter().bindViewHolder(row, 1); // the group joined two days ago, over
        // Two seconds on the main looper let the countdown tick; if a timer left from the first
        // bind still wrote into the row, the text would not be the ended one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("倒计时:结束!", text(row.itemView, R.id.mepintuan_count_down));
    }

    private static int count(FragmentActivity activity) {
        // Reads the adapter's item count rather than the laid-out children, so rows not on screen
        // still count.
        return ((RecyclerView) activity.findViewById(R.id.common_rv)).getAdapter().getItemCount();
    }

    private static boolean glide(ImageView view) {
        // A null drawable or one from outside Glide's package counts as not loaded, so the
        // placeholder alone never passes.
        return view.getDrawable() != null && view.getDrawable().getClass().getName().startsWith("com.bumptech.glide");
    }

    @Test
    public void eachStatusTabAndAGroupsDetail() throws IOException {
        // The joins fall on the first of OPEN_DAY's month and the open two days later, which the
        // detail's start time is checked against.
        LocalDate first = OPEN_DAY.withDayOfMonth(1);
        server.setToday(first);
        User other = new User();
        other.account = "13900000021";
        other.nickName = "小红";
        other.headPath = "/upload/head/21.png";
        other.balance = 200;
        server.store().addUser(other);
        // User 1 joins groups 1 and 2 and the added user joins group 1, so the all tab holds three
        // rows.
        post("joinGroup", "1", "1");
        post("joinGroup", String.valueOf(other.id), "1");
        post("joinGroup", "1", "2");
        server.setToday(first.plusDays(2));
        post("openGroup", "1", null);

        assertEquals(3, count(tab(0)));
        // Indexed by tab minus one: tab 1 waiting, tab 2 succeeded, tab 3 failed.
        String[] states = {"待成团", "拼团成功", "拼团失败"};
        FragmentActivity open = null;
        for (int i = 1; i <= 3; i++) {
            FragmentActivity activity = tab(i);
            assertEquals(1, count(activity));
            View item = row(activity, R.id.common_rv, 0);
            assertEquals(states[i - 1], text(item, R.id.mepintuan_state));
            assertEquals("玻尿酸补水护理", text(item, R.id.mepintuan_name));
            // Keeps the waiting tab's activity so its row can open the detail after the loop.
            open = i == 1 ? activity : open;
        }

        row(open, R.id.common_rv, 0).findViewById(R.id.mepintuan_btn2).performClick();
        // next() yields the intent the click started, and start launches that activity with it.
        MyPinTuanDetailActivity detail = start(MyPinTuanDetailActivity.class, next());
        View screen = detail.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("4", text(screen, R.id.mepintuandetails_people));
        assertTrue(text(screen, R.id.mepintuandetails_time).startsWith(first.plusDays(2).toString()));
        assertTrue(Integer.parseInt(text(screen, R.id.mepintuandetails_hour)) >= 24);
        ImageView avatar = detail.findViewById(R.id.mepintuandetails_image1);
        // Glide loads the member's photo from the server in place of the placeholder.
        for (long end = System.currentTimeMillis() + 5000; !glide(avatar) && System.currentTimeMillis() < end; ) {
            // The image arrives outside the test's control, so settle is repeated until Glide's
            // drawable shows or five seconds of wall time pass.
            TestEnv.settle();
        }
        assertTrue(glide(avatar));
        // The fifth avatar slot is expected to stay without a Glide drawable, as only the slots of
        // joined members get a photo.
        assertFalse(glide((ImageView) detail.findViewById(R.id.mepintuandetails_image5)));
    }
}
