/*
 * Robolectric tests of MainActivity's booking tab against the stub server: the beautician list,
 * the sort popup with its three options, and the date filter. bookingTab() builds MainActivity and
 * checks the booking button, tab() finds YuyueFragment's view, and click, row and names drive and
 * read that view. Sorting and filtering go through the latest PopupWindow Robolectric recorded,
 * with settle after each tap. setUp starts the server and logs user 13800000001 in before each
 * test, and tearDown stops it.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.util.SPUtils;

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

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking tab (tab 2 of MainActivity): the beauticians, the sort popup and the date filter. */
@RunWith(RobolectricTestRunner.class)
public class YuyueFragmentTest {
    /**
     * The order the list shows by default, after sorting by score (technician_sort_ll2) and after
     * sorting by collections (technician_sort_ll3).
     */
    private static final List<String> DEFAULT = Arrays.asList("王静", "李娜", "张敏", "陈雪");
    private static final List<String> BY_SCORE = Arrays.asList("王静", "张敏", "李娜", "陈雪");
    private static final List<String> BY_COLLECTS = Arrays.asList("李娜", "陈雪", "王静", "张敏");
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

    /** MainActivity with its booking tab checked, the list loaded. */
    public static Activity bookingTab() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        click(main, R.id.main_rb_booking);
        return main;
    }

    /** The booking tab's view (the home tab has a common_rv too). */
    static View tab(Activity main) {
        // Searching the fragment manager rather than the activity avoids the home tab's common_rv,
        // which findViewById on the activity could return first.
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof YuyueFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no booking tab");
    }

    /**
     * The booking button sits on the activity, not inside the tab, so it alone is looked up on
     * main.
     */
    static void click(Activity main, int id) {
        (id == R.id.main_rb_booking ? main.findViewById(id) : tab(main).findViewById(id)).performClick();
        TestEnv.settle();
    }

    /** The list's row at the position, laid out. */
    public static View row(Activity main, int position) {
        RecyclerView rv = tab(main).findViewById(R.id.common_rv);
        // Measured and laid out on every call so rows loaded since the last layout are placed;
        // findViewByPosition returns null for any row that is not.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    static List<String> names(Activity main) {
        List<String> names = new ArrayList<>();
        int count = ((RecyclerView) tab(main).findViewById(R.id.common_rv)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(text(row(main, i), R.id.yuyue_name));
        }
        return names;
    }

    private static PopupWindow popup() {
        // Always the popup opened last, whichever sort or filter it belongs to.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the sort bar: the popup must open. */
    private static View open(Activity main) {
        click(main, R.id.yuyue_sort);
        assertTrue(popup().isShowing());
        // The root view is returned so tests can send touch and key events to the popup's whole
        // window.
        return popup().getContentView().getRootView();
    }

    /** Opens the sort popup and taps the option (R.id.technician_sort_ll1..3). */
    private static void sort(Activity activity, int option) {
        open(activity);
        popup().getContentView().findViewById(option).performClick();
        TestEnv.settle();
        assertFalse(popup().isShowing());
    }

    /** Picks the day that many days from today in the date filter and confirms it. */
    private static void filter(Activity activity, int days) {
        click(activity, R.id.yuyue_screen);
        GridView grid = popup().getContentView().findViewById(com.garvevio.d.dialoglibrary.R.id.calendar_days);
        // getValue runs Monday 1 to Sunday 7, so % 7 puts Sunday at 0, matching a grid that starts
        // on a Sunday with today in its first week; for a Wednesday and days 2 the position is 3 +
        // 2 = 5, the Friday after.
        int position = LocalDate.now().getDayOfWeek().getValue() % 7 + days;
        grid.performItemClick(grid.getChildAt(position), position, position);
        popup().getContentView().findViewById(com.garvevio.d.dialoglibrary.R.id.calendar_confirm).performClick();
        TestEnv.settle();
    }

    /** Days from today to the next Monday (1..7), when 王静 rests. */
    private static int nextMonday() {
        // Monday gives 8 - 1 = 7, the Monday of next week, and Sunday gives 8 - 7 = 1.
        return 8 - LocalDate.now().getDayOfWeek().getValue();
    }

    @Test
    public void bookingTabListsSortsAndFiltersByDay() {
        Activity main = bookingTab();
        assertEquals(DEFAULT, names(main));
        assertEquals("4.9", text(row(main, 0), R.id.yuyue_score));
        assertEquals("126", text(row(main, 0), R.id.yuyue_collection));

        sort(main, R.id.technician_sort_ll2);
        assertEquals(BY_SCORE, names(main));

        // On the next Monday 王静 rests, so she drops out while the rest keep the score order.
        filter(main, nextMonday());
        assertEquals(Arrays.asList("李娜", "张敏", "陈雪"), names(main));
    }

    @Test
    public void bothSortsAndThePopupOpensAgainHoweverItWasClosed() {
        Activity main = bookingTab();
        sort(main, R.id.technician_sort_ll3);
        assertEquals(BY_COLLECTS, names(main));

        long now = SystemClock.uptimeMillis(); // a tap outside closes it, as do the back key and the blank part
        open(main).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(popup().isShowing());
        // Each close is followed by open(), which asserts the popup shows again, so a popup that
        // will not reopen after that kind of close fails there.
        View popup = open(main);
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        popup.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(popup().isShowing());
        open(main).findViewById(R.id.technician_view).performClick();
        assertFalse(popup().isShowing());

        sort(main, R.id.technician_sort_ll1);
        assertEquals(DEFAULT, names(main));
    }

    @Test
    public void aCollectedBeauticianStaysCollectedWhenHerRowIsBoundAgain() {
        Activity main = bookingTab();
        View first = row(main, 0);
        first.findViewById(R.id.yuyue_collection_btn).performClick();
        TestEnv.settle();
        assertEquals(main.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        RecyclerView list = tab(main).findViewById(R.id.common_rv);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(first);
        // Rebinding the holder at its own position rebuilds the row from the adapter's data, so
        // the collected text and the disabled button must come from that data and not only from
        // the click.
        list.getAdapter().bindViewHolder(holder, holder.getAdapterPosition());
        assertEquals(main.getString(R.string.collected_beautican), text(first, R.id.yuyue_collection_btn));
        assertFalse(first.findViewById(R.id.yuyue_collection_btn).isEnabled());
    }

    @Test
    public void aDayWithNobodyFreeShowsNoBeautician() {
        LocalDate day = LocalDate.now().plusDays(2);
        // A bill for each of the four beauticians is added straight to the store's bills list for
        // that day, so filtering by it leaves nobody free.
        for (int id = 1; id <= 4; id++) {
            Map<String, Object> bill = new HashMap<>();
            bill.put("beauticianId", id);
            // Midnight of that day in the system zone, as epoch milliseconds.
            bill.put("pactServiceTime", day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
            bill.put("serviceTime", 24 * 60);
            server.store().list("bills").add(bill);
        }
        Activity main = bookingTab();
        filter(main, 2);
        assertEquals(0, names(main).size());
        assertEquals(main.getString(R.string.no_beautiful), text(tab(main), R.id.status_view_tv));

        // Sorting afterwards brings all four back in score order and hides the empty status, so a
        // sort drops the date filter.
        sort(main, R.id.technician_sort_ll2);
        assertEquals(BY_SCORE, names(main));
        assertFalse(tab(main).findViewById(R.id.status_view_tv).isShown());
    }

    @Test
    public void afterAFailedLoadTheListAndItsSortBarComeBackOnResume() throws Exception {
        // The server is stopped before MainActivity loads, so the tab's first load fails and shows
        // the no-network status.
        TestEnv.stopServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        click(main.get(), R.id.main_rb_booking);
        assertEquals("暂无网络!", text(tab(main.get()), R.id.status_view_tv));

        TestEnv.startServer();
        // Pausing and resuming makes the fragment load again now that the server is back, bringing
        // back the list and its sort bar.
        main.pause().resume();
        TestEnv.settle();
        assertEquals(DEFAULT, names(main.get()));
        assertTrue(tab(main.get()).findViewById(R.id.common_rv).isShown());
        assertTrue(tab(main.get()).findViewById(R.id.yuyue_head_sort).isShown());
    }

    @Test
    public void loggedOutTheSortAndTheFilterAskToLogIn() {
        // Writing 0 to user_id after setUp's login makes the app treat the user as logged out,
        // while the list still loads.
        SPUtils.put("user_id", 0);
        Activity main = bookingTab();
        assertEquals(DEFAULT, names(main));
        // Logged out, the sort opens a dialog instead of sorting; its confirm starts LoginActivity
        // and the order stays DEFAULT.
        sort(main, R.id.technician_sort_ll3);
        ShadowDialog.getLatestDialog().findViewById(com.garvevio.d.dialoglibrary.R.id.phone_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals(DEFAULT, names(main));

        // The date filter goes through the same log-in dialog instead of filtering.
        filter(main, 1);
        ShadowDialog.getLatestDialog().findViewById(com.garvevio.d.dialoglibrary.R.id.phone_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }
}
