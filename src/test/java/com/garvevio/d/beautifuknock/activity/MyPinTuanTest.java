/*
 * Checks that each group-buy status entry on the "me" tab opens the my-group-buy page on the
 * matching tab, and that the fragment shown lists exactly one group in that status. Setup creates
 * group activity for user 1 through PintuanCommodityTest.post and moves the stub server's day
 * between the two calls. The loop then clicks each entry, launches the recorded intent, and reads
 * the selected tab, its fragment and the first list row.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.pintuan.MyPinTuanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.LocalDate;

import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static com.garvevio.d.beautifuknock.activity.PintuanCommodityTest.OPEN_DAY;
import static com.garvevio.d.beautifuknock.activity.PintuanCommodityTest.post;
import static org.junit.Assert.assertEquals;

/** My group buys from the "me" tab's status entries: the page opens on that status's tab and lists it. */
@RunWith(RobolectricTestRunner.class)
public class MyPinTuanTest {
    /**
     * Kept so the server's current day can be moved between the setup calls.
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

    @Test
    public void statusEntryOpensItsTabWithThatStatus() throws IOException {
        // The join is dated on the 1st of OPEN_DAY's month and the open on the 3rd; afterwards the
        // test expects one group under each of the two statuses it checks.
        LocalDate first = OPEN_DAY.withDayOfMonth(1);
        server.setToday(first);
        // User 1 joins group 2; the openGroup call below passes null, so no id field is sent.
        post("joinGroup", "1", "2");
        server.setToday(first.plusDays(2));
        post("openGroup", "1", null);
        MainActivity main = WalletTest.meTab(null);
        // entries and states are parallel arrays: a click on entries[i] must open the tab titled
        // states[i].
        int[] entries = {R.id.center_pintuan_wait, R.id.center_pintuan_fail};
        String[] states = {"待成团", "拼团失败"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Under Robolectric the click only records the intent; next() reads it back and start
            // launches the page from it, so the page gets the extras the entry set.
            MyPinTuanActivity page = start(MyPinTuanActivity.class, next());
            TabLayout tabs = page.findViewById(R.id.mepintuan_tabLayout);
            assertEquals(states[i], tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
            // The fragment of the tab shown is the first one made.
            Fragment shown = page.getSupportFragmentManager().getFragments().get(0);
            // The fragment's "pid" argument must equal the selected tab position, which shows the
            // fragment belongs to that tab.
            assertEquals(tabs.getSelectedTabPosition(), shown.getArguments().getInt("pid"));
            RecyclerView list = shown.getView().findViewById(R.id.common_rv);
            // Measuring and laying the list out at 1080 by 10000 lets the layout manager create
            // row views; without this, findViewByPosition has no view to return.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 10000);
            assertEquals(1, list.getAdapter().getItemCount());
            assertEquals(states[i], text(list.getLayoutManager().findViewByPosition(0), R.id.mepintuan_state));
        }
    }
}
