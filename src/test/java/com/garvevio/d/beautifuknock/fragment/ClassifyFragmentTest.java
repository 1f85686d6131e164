/*
 * Checks the classify tab and the search screen it opens, under Robolectric with a stub server for
 * every test. Each tab label has a page of items, and the first item's click must start a detail
 * screen; OPENS lists, in tab order, the screen, the extra key and the id that click sends, and
 * assertOpened splits one entry and compares it with the next recorded start. FOUND holds the
 * names a search for 补水 returns, in the same order as OPENS, so index i pairs a result with its
 * screen. Several search screens are built from one tab intent, and the history left by one shows
 * in the next.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.activity.SearchActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static com.garvevio.d.beautifuknock.fragment.HomeFragmentTest.item;
import static com.garvevio.d.beautifuknock.fragment.HomeFragmentTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classify tab: a tab per label with its items, pulling down after a failed load; its search. */
@RunWith(RobolectricTestRunner.class)
public class ClassifyFragmentTest {
    /** The detail screen of a project, a package and a product: "screen key id". */
    private static final String[] OPENS = {".activity.detail.ProjectDetailActivity projectdetailactivity_id 1",
            ".activity.detail.PackageDetailActivity package_id 1",
            ".activity.detail.ProductDetailActivity productdetailactivity_id_home 1"};
    /**
     * Result names in list order for the query 补水; FOUND[i] opens the screen in OPENS[i].
     */
    private static final String[] FOUND = {"深层补水护理", "补水焕颜疗程", "玻尿酸补水精华液"};

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    private static MainActivity classifyTab() {
        MainActivity main = openMain();
        // Each call opens a new main screen and waits for the tab's first load.
        main.findViewById(R.id.main_rb_classify).performClick();
        TestEnv.settle();
        return main;
    }

    private static void assertOpened(String expected) {
        // Parts are screen, key and id. For ".activity.detail.PackageDetailActivity package_id 1"
        // the next start must have that short class name and the string "1" under package_id; both
        // sides are joined with a space so one comparison shows both.
        String[] part = expected.split(" ");
        Intent it = next();
        assertEquals(part[0] + " " + part[2], it.getComponent().getShortClassName() + " " + it.getStringExtra(part[1]));
    }

    @Test
    public void labelTabsShowTheirItemsWhichOpenTheirDetail() {
        MainActivity main = classifyTab();
        TabLayout tabs = main.findViewById(R.id.classify_tabLayout);
        ViewPager pager = main.findViewById(R.id.classify_viewPager);
        String[] titles = {"美容项目", "疗程套餐", "产品商城"};
        int[] sizes = {6, 3, 5};
        String[] prices = {"VIP价 198.0", "套餐价 1280.0", "产品价 218.0"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // Selecting the tab and settling lets its page load before the grid is read.
            tabs.getTabAt(i).select();
            TestEnv.settle();
            assertEquals(titles[i], tabs.getTabAt(i).getText());
            View grid = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.rv_classify);
            assertEquals(sizes[i], ((RecyclerView) grid).getAdapter().getItemCount());
            View first = item(grid, 0);
            // Label and price are joined, e.g. "VIP价 198.0" for the first project.
            assertEquals(prices[i], text(first, R.id.classifylist_vip) + " " + text(first, R.id.classifylist_price));
            first.findViewById(R.id.classifylist_item).performClick();
            assertOpened(OPENS[i]);
        }
    }

    @Test
    public void pullingDownAfterAFailedLoadBringsTheTabs() throws Exception {
        MainActivity main = openMain();
        // The server stops after the main screen opens but before the tab is clicked, so only the
        // tab's own load fails: it shows 暂无网络! and has no tabs.
        TestEnv.stopServer();
        main.findViewById(R.id.main_rb_classify).performClick();
        TestEnv.settle();
        assertEquals("暂无网络!", text(main.findViewById(R.id.classify_rl), R.id.status_view_tv));
        assertEquals(0, ((TabLayout) main.findViewById(R.id.classify_tabLayout)).getTabCount());

        TestEnv.startServer();
        ((SmartRefreshLayout) main.findViewById(R.id.classify_refreshLayout)).autoRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestEnv.settle();
        assertEquals(3, ((TabLayout) main.findViewById(R.id.classify_tabLayout)).getTabCount());
        // Once the tabs are loaded, the failure text is no longer shown.
        assertFalse(main.findViewById(R.id.classify_rl).findViewById(R.id.status_view_tv).isShown());
    }

    /** The pager of the tab page on top of the main screen (a page made again after a restart lies over the old). */
    static ViewPager topPager(MainActivity main, int pager) {
        ViewGroup frame = main.findViewById(R.id.main_frag);
        // Walks the frame's children from the last one back, so the first that shows the pager is
        // the one on top. The loop has no other exit, so some child must show the pager.
        for (int i = frame.getChildCount() - 1; ; i--) {
            View found = frame.getChildAt(i).findViewById(pager);
            if (found != null && found.isShown()) {
                return (ViewPager) found;
            }
        }
    }

    @Test
    public void labelTabsShowTheirItemsAgainWhenTheScreenIsMadeAgain() {
        // Built directly rather than with openMain, so the controller can recreate it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        main.get().findViewById(R.id.main_rb_classify).performClick();
        TestEnv.settle();
        // recreate rebuilds the activity through its saved state while the classify tab is chosen.
        main.recreate();
        TestEnv.settle();
        ViewPager pager = topPager(main.get(), R.id.classify_viewPager);
        assertTrue("the tab shows no page", pager.getChildCount() > 0);
        // The first page after rebuilding must again hold the six project items.
        assertEquals(6, ((RecyclerView) pager.getChildAt(0).findViewById(R.id.rv_classify)).getAdapter().getItemCount());
    }

    /** The search screen as the tab's search bar opens it. */
    private static ActivityController<SearchActivity> search(Intent fromTab) {
        // Each call makes a separate screen from the same tab intent and waits for its load.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, fromTab).setup();
        TestEnv.settle();
        return controller;
    }

    private static Intent searchBar() {
        classifyTab().findViewById(R.id.classify_search).performClick();
        return next();
    }

    private static void type(SearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.search_fl_et)).setText(text);
        TestEnv.settle();
    }

    @Test
    public void searchResultsWhileTypingOpenTheirDetailAndStayInTheHistory() {
        Intent fromTab = searchBar();
        SearchActivity search = search(fromTab).get();
        type(search, "补水");
        assertEquals(3, ((RecyclerView) search.findViewById(R.id.rv_search)).getAdapter().getItemCount());
        for (int i = 0; i < FOUND.length; i++) {
            View result = row(search, R.id.rv_search, i);
            Spanned name = (Spanned) ((TextView) result.findViewById(R.id.search_item)).getText();
            assertEquals(FOUND[i], name.toString());
            // The first ForegroundColorSpan of each name covers exactly the query 补水, in the
            // yellow_12 colour.
            ForegroundColorSpan colour = name.getSpans(0, name.length(), ForegroundColorSpan.class)[0];
            assertEquals("补水", name.subSequence(name.getSpanStart(colour), name.getSpanEnd(colour)).toString());
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.yellow_12), colour.getForegroundColor());
            result.findViewById(R.id.search_item_ll).performClick();
            assertOpened(OPENS[i]);
        }

        // A new search screen from the same intent lists the three opened results as history
        // entries.
        ViewGroup history = search(fromTab).get().findViewById(R.id.search_fl_history);
        assertEquals(3, history.getChildCount());
        for (int i = 0; i < history.getChildCount(); i++) {
            history.getChildAt(i).performClick();
            // History order may differ from FOUND, so each entry's text is looked up in FOUND to
            // find the screen it must open.
            assertOpened(OPENS[Arrays.asList(FOUND).indexOf(((TextView) history.getChildAt(i)).getText().toString())]);
        }
    }

    @Test
    public void clearedSearchHistoryStaysEmptyWhenTheScreenComesBack() {
        Intent fromTab = searchBar();
        SearchActivity first = search(fromTab).get();
        type(first, "面膜");
        // Opening the first result, 美白淡斑面膜, is what puts it into the history.
        row(first, R.id.rv_search, 0).findViewById(R.id.search_item_ll).performClick();

        ActivityController<SearchActivity> again = search(fromTab);
        ViewGroup history = again.get().findViewById(R.id.search_fl_history);
        assertEquals("美白淡斑面膜", ((TextView) history.getChildAt(0)).getText().toString());
        // Delete empties the history at once; a pause, stop, restart of the same screen and a
        // brand-new screen must both still show none.
        again.get().findViewById(R.id.search_iv_delete).performClick();
        assertEquals(0, history.getChildCount());
        again.pause().stop().restart().start().resume();
        assertEquals(0, history.getChildCount());
        assertEquals(0, ((ViewGroup) search(fromTab).get().findViewById(R.id.search_fl_history)).getChildCount());
    }

    @Test
    public void searchingANameThatMatchesNothingShowsNoMatch() {
        SearchActivity search = search(searchBar()).get();
        type(search, "美甲");
        // With no match: the no_match toast, the result list hidden and the keyword area shown.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_match), ShadowToast.getTextOfLatestToast());
        assertFalse(search.findViewById(R.id.rv_search).isShown());
        assertTrue(search.findViewById(R.id.search_ll_all_key).isShown());
    }
}
