/*
 * Tests the home tab and the ClassifyListActivity lists its entries open, under Robolectric with a
 * stub server for every test. openMain goes through SplashActivity with the guide flag set, starts
 * MainActivity from the intent the splash recorded, and then drops the other recorded starts, so a
 * later next() returns only what a test clicks. Helpers lay out RecyclerViews by hand to reach
 * their rows, read the numbers in grid cells and pick rows from the sort popup. Tests edit the
 * stub's data, removing beauticians or fights or adding cart rows or bills, before or after
 * opening screens to see how the home tab reacts.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.ClassifyListActivity;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.activity.ShoppingActivity;
import com.garvevio.d.beautifuknock.activity.SplashActivity;
import com.garvevio.d.beautifuknock.util.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.CartApi;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page from the launcher: banner, dynamics, recommendations, entries, phone, cart badge; the category
 * lists its entries open, with their sorts.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Kept for its store and data, which tests edit; reassigned when a test starts a new server.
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

    /** The main screen as the launcher opens it once the guide has been seen (its permission request dropped). */
    public static MainActivity openMain() {
        // Set before the splash is built, so its setup already sees the flag.
        SPUtils.put("toWhere", "true");
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = start(MainActivity.class, next());
        // Anything else started while the screens were set up is dropped, so next() then returns
        // only the screens that tests click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** The list's item at position, laid out. */
    public static View item(View list, int position) {
        RecyclerView rv = (RecyclerView) list;
        // Measures with unspecified specs (0,0) and lays out in a 1080 by 10000 box, tall enough
        // that findViewByPosition finds rows far down; a position outside the laid-out rows gives
        // null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    private static String extra(View view, String key) {
        // Clicks the view and reads the named string extra from the start that the click recorded.
        view.performClick();
        return next().getStringExtra(key);
    }

    @Test
    public void homeShowsItsPartsAndOpensTheirDetails() {
        TestEnv.login("13800000001");
        MainActivity main = openMain();
        ViewGroup banner = main.findViewById(R.id.home_banner);
        // The banner's first child is its ViewPager, with three pages from the stub.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        TextSwitcher dynamic = main.findViewById(R.id.home_dynamic);
        // The dynamic line shows the booker's phone masked and the time since the booking in
        // minutes.
        assertEquals("· 用户139****5671 3分钟前预约了深层补水护理项目", ((TextView) dynamic.getCurrentView()).getText());

        main.findViewById(R.id.home_default_jishi).performClick();
        Intent it = next();
        // Id, name, level (a double) and photo path are joined into one string, so a single
        // comparison checks the whole intent.
        assertEquals(".activity.technician.TechnicianDetailActivity 1 王静 4.9 /upload/beautician/1.png",
                it.getComponent().getShortClassName() + " " + it.getStringExtra("jsid") + " " + it.getStringExtra("jsname")
                        + " " + it.getDoubleExtra("jslever", 0) + " " + it.getStringExtra("jsphoto"));

        // Rows: daily picks, best discounts (projects), specials (products); the best discounts come first.
        View sections = main.findViewById(R.id.common_rv);
        RecyclerView picks = item(sections, 0).findViewById(R.id.rv_home_item2_recommnded);
        assertEquals(4, picks.getAdapter().getItemCount());
        // Row 1 holds the best discounts; its first project opens the project detail with id "1".
        View discount = item(item(sections, 1).findViewById(R.id.rv_home_item2_recommnded), 0);
        assertEquals("深层补水护理", text(discount, R.id.home_item2_name));
        assertEquals("1", extra(discount, "projectdetailactivity_id"));
        // Row 2 holds the specials; its first product opens the product detail under the home key
        // with id "2".
        View special = item(item(sections, 2).findViewById(R.id.rv_home_item2_recommnded), 0);
        assertEquals("氨基酸洁面乳", text(special, R.id.home_item2_name));
        assertEquals("2", extra(special, "productdetailactivity_id_home"));

        // "You may like": the best sellers first, under the list's title row.
        View liked = item(main.findViewById(R.id.home_rv), 1);
        // The first best seller, sold 408 times a month, opens project 4.
        assertEquals("肩颈舒缓按摩", text(liked, R.id.home_name));
        assertEquals("月售408单", text(liked, R.id.home_num));
        assertEquals("4", extra(liked.findViewById(R.id.home_ll), "projectdetailactivity_id"));
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = openMain();
        int[] lists = {R.id.home_meijia, R.id.home_meirong, R.id.home_meifa, R.id.home_liaocheng, R.id.home_mall,
                R.id.home_product_mall};
        // Parallel to lists: each string is the bundle's type followed by its title, e.g. "5上门美容"
        // for type 5 and title 上门美容; both mall entries use type 7.
        String[] typeAndTitle = {"4上门美甲", "5上门美容", "6上门美发", "8疗程套餐", "7商城", "7产品商城"};
        for (int i = 0; i < lists.length; i++) {
            main.findViewById(lists[i]).performClick();
            Intent it = next();
            assertEquals(ClassifyListActivity.class.getName(), it.getComponent().getClassName());
            Bundle bundle = it.getBundleExtra("bundle");
            assertEquals(typeAndTitle[i], bundle.getString("type") + bundle.getString("title"));
        }
        int[] entries = {R.id.home_select, R.id.home_guangdian, R.id.home_member, R.id.home_coupon, R.id.home_pintuan};
        String[] screens = {"HomeSelectActivity", "PhotoelectricityActivity", "LoginActivity",
                "coupon.NewUserGetCouponActivity", "pintuan.PintuanCommodityActivity"};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            // Settling first lets entries that ask the server, like the group-buy entry, decide
            // before starting a screen.
            TestEnv.settle();
            // Logged out, the member entry opens LoginActivity; the next lines show it opens the
            // wallet once logged in.
            assertEquals(".activity." + screens[i], next().getComponent().getShortClassName());
        }
        TestEnv.login("13800000001");
        main.findViewById(R.id.home_member).performClick();
        assertEquals(".activity.MyWalletActivity", next().getComponent().getShortClassName());

        // With the fights data removed, the group-buy entry starts nothing and shows the 暂未开放...
        // toast.
        server.data().remove("fights");
        main.findViewById(R.id.home_pintuan).performClick();
        TestEnv.settle();
        assertNull(next());
        assertEquals("暂未开放...", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.head_btn).performClick();
        // The phone button opens a confirm dialog; confirming starts a dial intent for the number
        // the dialog shows.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("400-555-0100", ((TextView) dialog.findViewById(R.id.phone_hint_2)).getText().toString());
        dialog.findViewById(R.id.phone_confirm).performClick();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-555-0100", dial.getDataString());
    }

    /** Two units each of products 1 and 3 in user 1's cart. */
    private void twoKindsInTheCart() {
        // Two rows of two units each for client 1; the badge counts kinds, so it reads 2 and not
        // the 4 units.
        for (int product : new int[]{1, 3}) {
            CartApi.Item row = new CartApi.Item();
            row.clientId = 1;
            row.productId = product;
            row.num = 2;
            server.store().<CartApi.Item>list("cart").add(row);
        }
    }

    @Test
    public void cartBadgeCountsKindsOnHomeAndProductListAndOpensTheCart() {
        TestEnv.login("13800000001");
        twoKindsInTheCart();
        MainActivity main = openMain();
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.home_shopping_num));
        assertTrue(main.findViewById(R.id.home_shopping_num).isShown());
        main.findViewById(R.id.home_shopping_image).performClick();
        assertEquals(ShoppingActivity.class.getName(), next().getComponent().getClassName());

        // The product list opened from the home entry shows the same count and its own cart icon.
        ClassifyListActivity products = open(main, R.id.home_product_mall);
        assertEquals("2", text(products.getWindow().getDecorView(), R.id.product_shopping_num));
        products.findViewById(R.id.product_shopping_iv).performClick();
        assertEquals(ShoppingActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void pullingDownAfterAFailedFirstLoadBringsBackTheCart() throws Exception {
        TestEnv.login("13800000001");
        // The server stops before the screen is created, so the first load fails and the cart icon
        // stays hidden.
        TestEnv.stopServer();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        assertFalse(main.findViewById(R.id.home_shopping_image).isShown());

        // server is reassigned, because the cart rows must go into the new server's store.
        server = TestEnv.startServer();
        twoKindsInTheCart();
        ((SmartRefreshLayout) main.findViewById(R.id.home_srl)).autoRefresh();
        // idle runs what autoRefresh posted, and idleFor lets one second of looper time pass
        // before the requests are settled.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestEnv.settle();
        assertTrue(main.findViewById(R.id.home_shopping_image).isShown());
        assertEquals("2", text(main.getWindow().getDecorView(), R.id.home_shopping_num));
        assertTrue(main.findViewById(R.id.home_shopping_num).isShown());
    }

    @Test
    public void homeOpensAgainWhenNoBeauticianIsRecommendedAndANewHomeKeepsItsDynamicsFresh() {
        // With beauticians removed, a first home is created and destroyed, then a second is built;
        // its you-may-like list must still load.
        server.data().remove("beauticians");
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        TestEnv.settle();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        assertEquals("肩颈舒缓按摩", text(item(main.findViewById(R.id.home_rv), 1), R.id.home_name));

        // Someone books a project; the dynamics ask again every five minutes.
        Map<String, Object> bill = new HashMap<>();
        bill.put("name", "美白焕肤护理");
        bill.put("clientId", 1);
        bill.put("createDate", System.currentTimeMillis());
        server.store().list("bills").add(bill);
        // Five minutes and one second of looper time pass, just past the refresh interval, so one
        // refresh runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5).plusSeconds(1));
        TestEnv.settle();
        TextSwitcher dynamic = main.findViewById(R.id.home_dynamic);
        // 0分钟前 because createDate is the current time; the masked phone is client 1's.
        assertEquals("· 用户138****0001 0分钟前预约了美白焕肤护理项目", ((TextView) dynamic.getCurrentView()).getText());
    }

    private static ClassifyListActivity open(MainActivity main, int entry) {
        main.findViewById(entry).performClick();
        // Clicks the entry and builds the list screen from the intent it recorded.
        return start(ClassifyListActivity.class, next());
    }

    /** The number at the start of each grid cell's text (price after "￥", buyers before "人购买"). */
    private static List<Double> column(ClassifyListActivity list, int id) {
        List<Double> values = new ArrayList<>();
        for (int i = 0; i < ((RecyclerView) list.findViewById(R.id.common_rv)).getAdapter().getItemCount(); i++) {
            // Drops every character but digits and dots, so "￥198.0" gives 198.0 and "408人购买"
            // gives 408.0.
            values.add(Double.valueOf(text(row(list, R.id.common_rv, i), id).replaceAll("[^0-9.]", "")));
        }
        return values;
    }

    /** Picks the sort popup's row (0 default, 1 price high to low, 2 low to high) after checking its label. */
    private static void sortRow(ClassifyListActivity list, int row, String label) {
        list.findViewById(R.id.classifylist_sort).performClick();
        // The popup is the application's latest PopupWindow; row picks both the label and the
        // clickable layout from parallel arrays.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(label, text(popup, new int[]{R.id.product_sort_tv1, R.id.product_sort_tv2, R.id.product_sort_tv3}[row]));
        popup.findViewById(new int[]{R.id.product_sort_ll1, R.id.product_sort_ll2, R.id.product_sort_ll3}[row]).performClick();
        TestEnv.settle();
    }

    private static void assertSorted(List<Double> values, boolean highestFirst) {
        List<Double> sorted = new ArrayList<>(values);
        // A null comparator sorts in natural ascending order; equality with the shown list means
        // the shown list is already sorted. E.g. [218, 98, 128] sorted high first is [218, 128,
        // 98], so the check fails.
        Collections.sort(sorted, highestFirst ? Collections.<Double>reverseOrder() : null);
        assertEquals(sorted, values);
    }

    @Test
    public void projectsPackagesAndProductsSortBySalesAndByPriceBothWays() {
        // Projects, packages and products, with the same sizes as the classify tabs.
        int[] entries = {R.id.home_meirong, R.id.home_liaocheng, R.id.home_mall};
        int[] sizes = {6, 3, 5};
        MainActivity main = openMain();
        for (int i = 0; i < entries.length; i++) {
            ClassifyListActivity list = open(main, entries[i]);
            // The default order is kept so the 综合排序 row can be checked to restore it.
            List<Double> prices = column(list, R.id.classifylist_price);
            assertEquals(sizes[i], prices.size());

            // The sales button sorts by buyers, highest first.
            list.findViewById(R.id.classifylist_sales).performClick();
            TestEnv.settle();
            assertSorted(column(list, R.id.classifylist_num), true);
            sortRow(list, 1, "价格从高到低");
            assertSorted(column(list, R.id.classifylist_price), true);
            sortRow(list, 2, "价格从低到高");
            assertSorted(column(list, R.id.classifylist_price), false);
            sortRow(list, 0, "综合排序");
            // The default sort must bring back exactly the first order.
            assertEquals(prices, column(list, R.id.classifylist_price));
        }
    }

    @Test
    public void nailsHaveNoItemsAndShowNoData() {
        ClassifyListActivity list = open(openMain(), R.id.home_meijia);
        // The nails entry has no items: the title shows, the list is empty, 暂无数据 shows and the
        // sort bar is gone.
        assertEquals("上门美甲", text(list.getWindow().getDecorView(), R.id.head_title));
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.common_rv)).getAdapter().getItemCount());
        assertEquals("暂无数据", text(list.getWindow().getDecorView(), R.id.status_view_tv));
        assertTrue(list.findViewById(R.id.status_view_tv).isShown());
        assertEquals(View.GONE, list.findViewById(R.id.xrv_classify_item_sort_ll).getVisibility());
    }
}
