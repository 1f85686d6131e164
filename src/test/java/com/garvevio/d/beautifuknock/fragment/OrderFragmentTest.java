/*
 * Robolectric tests of MainActivity's orders tab against the stub server. bills() logs in user 1
 * and posts four bills, ordersTab() builds MainActivity and checks the orders button, and tab, row
 * and rows reach into a status page's RecyclerView after laying it out. Tests tap row buttons and
 * follow each started intent into detail, confirm, map and review screens, then check what the
 * server or the User object holds: balance, integral and stored reviews. post, start, next, pick,
 * ok, tip, started, click, text, count and server are inherited from OrderSteps.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapsInitializer;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.AddMoreActivity;
import com.garvevio.d.beautifuknock.activity.LoginActivity;
import com.garvevio.d.beautifuknock.activity.MainActivity;
import com.garvevio.d.beautifuknock.activity.MyEvaluateActivity;
import com.garvevio.d.beautifuknock.activity.MyWalletActivity;
import com.garvevio.d.beautifuknock.activity.OrderSteps;
import com.garvevio.d.beautifuknock.activity.ShareEvaluationActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.EvaluationListActivity;
import com.garvevio.d.beautifuknock.activity.order.OrderDetailActivity;
import com.garvevio.d.beautifuknock.map.DriveRouteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.List;

import stubserver.Comment;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab: status tabs, logged out, a bill's detail taking one more project, the rows' actions, a review. */
@RunWith(RobolectricTestRunner.class)
public class OrderFragmentTest extends OrderSteps {

    /** "yyyy-MM-dd 10:00:00" in days from today. */
    private static String in(int days) {
        // LocalDate prints as yyyy-MM-dd, so in(0) is today's date followed by " 10:00:00" and
        // in(3) the date three days on at the same hour.
        return LocalDate.now().plusDays(days) + " 10:00:00";
    }

    /** Bills of user 1, newest last: projects waiting (1), in service (2), a product waiting (1), a finished project (3). */
    public static User bills() throws IOException {
        // The balance is set on the User that login returns, and tests later read that same object
        // to see what the server charged or credited.
        User user = TestEnv.login("13800000001");
        user.balance = 2000;
        post("bill/projectBillManager/addBill", "projectIds", "1,", "beauticianId", "1", "pactServiceTime", in(3));
        post("bill/projectBillManager/addBill", "projectIds", "3,", "beauticianId", "2", "pactServiceTime", in(0));
        post("bill/productBillManager/addBill", "productIds", "2,", "expressMode", "0");
        post("bill/projectBillManager/addBill", "projectIds", "4,", "pactServiceTime", in(0));
        // Id 4 is the fourth bill posted above, so bills must be numbered from 1 in posting order;
        // a post added before this line changes which bill is finished.
        post("bill/projectBillManager/finishBill", "id", "4");
        return user;
    }

    public static MainActivity ordersTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestEnv.settle();
        click(main, R.id.main_rb_orders);
        return main;
    }

    /** A status tab (0 all, 1, 2, 3), shown. */
    public static View tab(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.order_viewPager);
        pager.setCurrentItem(index);
        TestEnv.settle();
        // The page comes from the fragment the adapter returns for the index, so that fragment
        // must already have its view once settle returns.
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
        // Measuring and laying out at 1080 by 10000 makes the layout manager place rows, without
        // which findViewByPosition returns null; the tall height keeps every row of these tests
        // inside the list.
        page.findViewById(R.id.xrv_order).measure(0, 0);
        page.findViewById(R.id.xrv_order).layout(0, 0, 1080, 10000);
        return page;
    }

    public static View row(View tab, int position) {
        // Returns null for any position the list has not laid out.
        return ((RecyclerView) tab.findViewById(R.id.xrv_order)).getLayoutManager().findViewByPosition(position);
    }

    private static int rows(View tab) {
        return ((RecyclerView) tab.findViewById(R.id.xrv_order)).getAdapter().getItemCount();
    }

    /** Clicks a button of a row of the all-bills tab. */
    private static void press(MainActivity main, int position, int button) {
        // Positions count in the all-bills tab whatever the bill's status, and tab() lays the list
        // out again before each lookup.
        row(tab(main, 0), position).findViewById(button).performClick();
        TestEnv.settle();
    }

    private static String label(MainActivity main, int position, int view) {
        return ((TextView) row(tab(main, 0), position).findViewById(view)).getText().toString();
    }

    private static void grab() {
        // Confirms whichever dialog opened last, so it must directly follow the press that opened
        // the confirm dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.grab_confirm).performClick();
        TestEnv.settle();
    }

    @Test
    public void statusTabsListTheBillsAndTheDetailTakesOneMoreProject() throws IOException {
        User user = bills();
        MainActivity main = ordersTab();
        // Tab 0 has all four bills, tab 1 the project and the product still waiting, tab 2 the one
        // in service and tab 3 the finished one.
        assertEquals(4, rows(tab(main, 0)));
        assertEquals(2, rows(tab(main, 1)));
        assertEquals(1, rows(tab(main, 2)));
        assertEquals(1, rows(tab(main, 3)));
        // Row 1 of the waiting tab is the project booked with beautician 1, listed after the newer
        // product bill.
        View waiting = row(tab(main, 1), 1);
        assertEquals("待服务", ((TextView) waiting.findViewById(R.id.orderlist_state)).getText().toString());

        waiting.findViewById(R.id.orderlist_detail_ll).performClick();
        OrderDetailActivity detail = start(OrderDetailActivity.class, next());
        assertEquals("王静", text(detail, R.id.orderdetails_technician));
        // AddMoreActivity is reached through the add button and its row 1 picked; once ok
        // confirms, the detail lists two projects and the same User object shows the charged
        // balance.
        pick(detail, R.id.orderdetails_addBtn, AddMoreActivity.class, R.id.common_rv, 1, R.id.add_more_ll);
        ok();
        assertEquals(2, count(detail, R.id.rv_orderdetails_projects));
        assertEquals("￥466.0", text(detail, R.id.orderdetails_order_amount));
        assertEquals(1110.0, user.balance, 0.001);

        // With 100 left the same pick cannot be paid, so the confirm turns into a prompt to top
        // up, whose ok opens MyWalletActivity.
        user.balance = 100;
        pick(detail, R.id.orderdetails_addBtn, AddMoreActivity.class, R.id.common_rv, 1, R.id.add_more_ll);
        ok();
        assertEquals("余额不足,去充值?", tip());
        ok();
        assertEquals(MyWalletActivity.class.getName(), started());

        pick(detail, R.id.orderdetails_addBtn, AddMoreActivity.class, R.id.common_rv, 1, R.id.add_more_ll);
        // Stopping the server before confirming makes the request fail, which shows the network
        // toast instead of a result.
        TestEnv.stopServer();
        ok();
        assertEquals("网络不给力,请检查网络!", ShadowToast.getTextOfLatestToast());
        // Starting the detail again with type "3" must leave the latest dialog closed.
        start(OrderDetailActivity.class, new Intent().putExtra("orderdetailactivitytype", "3"));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loggedOutItAsksToLogIn() {
        // This test calls no login, so the all tab shows the log-in status view, and tapping it
        // starts LoginActivity.
        View status = tab(ordersTab(), 0).findViewById(R.id.status_view_tv);
        assertEquals("请登录", ((TextView) status).getText().toString());
        status.performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void statusTabsShowTheirPagesAgainWhenTheScreenIsMadeAgain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        TestEnv.settle();
        click(main.get(), R.id.main_rb_orders);
        // recreate replaces the activity, so main.get() now returns the new instance and the pager
        // is looked up in it again.
        main.recreate();
        TestEnv.settle();
        ViewPager pager = ClassifyFragmentTest.topPager(main.get(), R.id.order_viewPager);
        // A recreated pager that restores no fragment page has no children, which the message
        // reports.
        assertTrue("the tab shows no page", pager.getChildCount() > 0);
        assertEquals("请登录", ((TextView) pager.getChildAt(0).findViewById(R.id.status_view_tv)).getText().toString());
    }

    @Test
    public void rowActions() throws IOException {
        User user = bills();
        // A fifth bill, project 6, is added, finished and reviewed; finishBill and the review name
        // it id 5 for the same posting-order reason as in bills().
        post("bill/projectBillManager/addBill", "projectIds", "6,", "pactServiceTime", in(0));
        post("bill/projectBillManager/finishBill", "id", "5");
        post("goods/commentManager/submitBillComment", "billId", "5", "commType", "1", "json", "[{\"id\":6,\"score\":4,\"content\":\"舒服\"}]");
        MainActivity main = ordersTab();
        // rows: 0 reviewed, 1 finished, 2 product waiting, 3 project in service, 4 project waiting
        press(main, 2, R.id.orderlist_btn2); // 确认收货
        // grab confirms the receipt, after which the product row must read 待评价.
        grab();
        assertEquals("待评价", label(main, 2, R.id.orderlist_state));
        press(main, 3, R.id.orderlist_btn2); // 确认订单
        grab();
        // integral is read off the User object that bills() returned, so the points the server
        // credits for the confirmed bills show up on it.
        assertEquals(300 + 138 + 168 + 98 + 188, user.integral);

        press(main, 1, R.id.orderlist_btn1); // 再次购买
        ConfirmProjectOrderActivity again = start(ConfirmProjectOrderActivity.class, next());
        assertEquals("￥138.0", text(again, R.id.confirmorder_total));
        press(main, 0, R.id.orderlist_btn1); // 查看评价
        assertEquals(MyEvaluateActivity.class.getName(), started());
        // btn2 on the reviewed row asks to delete the bill; confirming leaves four rows of the
        // five.
        press(main, 0, R.id.orderlist_btn2);
        assertEquals("确认删除订单?", tip());
        ok();
        assertEquals(4, rows(tab(main, 0)));

        // Row 3 is still the in-service project, whose btn2 offers to call the technician; ok
        // starts an ACTION_DIAL intent, which opens the dialer with her number rather than placing
        // a call.
        press(main, 3, R.id.orderlist_btn2); // 联系技师
        assertEquals("您是否需要联系技师?", tip());
        ok();
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000011", dial.getDataString());
        press(main, 3, R.id.orderlist_btn1); // 技师定位
        // AMap's network is turned off before DriveRouteActivity starts, so the map SDK makes no
        // requests in the test.
        MapsInitializer.setNetworkEnable(false);
        DriveRouteActivity route = start(DriveRouteActivity.class, next());
        assertEquals("服务地址: 南昌市 东湖区公园街道 8栋2单元301", text(route, R.id.route_address));
        AMapLocation here = new AMapLocation("gps"); // AMap gives no fix under Robolectric
        here.setLatitude(31.2404);
        here.setLongitude(121.4737);
        // The fixed position is handed straight to onLocationChanged, so the distance text is
        // computed from it.
        route.onLocationChanged(here);
        assertEquals("技师距您1.1km", text(route, R.id.route_distance));
    }

    @Test
    public void aRowBoundAgainForAnotherBillKeepsNoneOfTheFormerButtons() throws IOException {
        bills();
        // Bill 4 is reviewed, a product bill with payType 1 added and the server's today moved a
        // day on; the list below gives each row's resulting kind.
        post("goods/commentManager/submitBillComment", "billId", "4", "commType", "1", "json", "[{\"id\":4,\"score\":4,\"content\":\"舒服\"}]");
        post("bill/productBillManager/addBill", "productIds", "2,", "expressMode", "0", "payType", "1");
        server.setToday(LocalDate.now().plusDays(1));
        RecyclerView list = tab(ordersTab(), 0).findViewById(R.id.xrv_order);
        // rows: 0 product unpaid, 1 project reviewed, 2 product shipped, 3 project in service, 4 project waiting
        RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[5];
        // Holders are collected first so that rebinding one to another position cannot change
        // which holder the later lookups return.
        for (int i = 0; i < 5; i++) {
            holders[i] = list.findViewHolderForAdapterPosition(i);
        }
        // Each holder is now bound to a row of a different kind, so any button text, listener or
        // visibility set only for its first bill would surface in the asserts.
        list.getAdapter().bindViewHolder(holders[1], 0);
        TextView delete = holders[1].itemView.findViewById(R.id.orderlist_btn2);
        assertEquals("", delete.getText().toString());
        assertFalse(delete.hasOnClickListeners());
        list.getAdapter().bindViewHolder(holders[2], 1);
        assertEquals(View.VISIBLE, holders[2].itemView.findViewById(R.id.orderlist_btn1).getVisibility());
        list.getAdapter().bindViewHolder(holders[3], 2);
        assertFalse(holders[3].itemView.findViewById(R.id.orderlist_detail_ll).hasOnClickListeners());
        list.getAdapter().bindViewHolder(holders[0], 4);
        assertEquals(View.VISIBLE, holders[0].itemView.findViewById(R.id.orderlist_num).getVisibility());
    }

    /**
     * NATIVE graphics mode gives the photo Bitmap real pixels for the page to process and upload.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void reviewWithAPhotoIsListedInMyReviews() throws IOException {
        bills();
        // Finishing bill 2 moves the in-service project into the finished tab, where it is row 1,
        // after the newer bill 4.
        post("bill/projectBillManager/finishBill", "id", "2");
        row(tab(ordersTab(), 3), 1).findViewById(R.id.orderlist_btn2).performClick(); // 去评价
        EvaluationListActivity page = start(EvaluationListActivity.class, next());
        assertEquals("李娜", text(page, R.id.comment_list_tv));

        View item = row(page, R.id.rv_comment_list, 0);
        ((RatingBar) item.findViewById(R.id.eval_item_rb)).setRating(4);
        ((EditText) item.findViewById(R.id.eval_item_et)).setText("眼周细纹淡了");
        item.findViewById(R.id.eval_item_pic_up).performClick();
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // new int[n] is all zeros, which equals PackageManager.PERMISSION_GRANTED, so every asked
        // permission counts as granted.
        page.onRequestPermissionsResult(2, asked, new int[asked.length]); // all granted
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_album).performClick();
        // The album pick returns a content Uri, after which the page asks for a crop, whose result
        // carries the Bitmap under "data".
        Intent album = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The first submit has no technician rating, so it is refused with a toast; only after the
        // page's own rating bar is set does it go through.
        click(page, R.id.head_function);
        assertEquals("必须要给技师评分哦~", ShadowToast.getTextOfLatestToast());
        ((RatingBar) page.findViewById(R.id.comment_list_rb)).setRating(5);
        click(page, R.id.head_function);
        Comment review = server.store().<Comment>list("reviews").get(2);
        assertEquals(4.0, review.score, 0.001);
        // The stored review's imagesPath must be a key of the server's images map, tying the
        // review to the uploaded photo.
        assertTrue(server.store().<String, byte[]>map("images").containsKey(review.imagesPath));

        // On the share screen the head button leads back to MainActivity, and the link opens
        // MyEvaluateActivity, which lists the new review first.
        ShareEvaluationActivity share = start(ShareEvaluationActivity.class, next());
        click(share, R.id.head_function);
        assertEquals(MainActivity.class.getName(), started());
        click(share, R.id.share_evsl_tv);
        MyEvaluateActivity mine = start(MyEvaluateActivity.class, next());
        View listed = row(mine, R.id.myevaluate_rv, 0).findViewById(R.id.evaluate_content);
        assertEquals("眼周细纹淡了", ((TextView) listed).getText().toString());
    }

    /** Each review row typed in keeps its own text and stars when the list scrolls and binds the row anew. */
    @Test
    public void recycledReviewRowsKeepEachItemsReview() throws IOException {
        TestEnv.login("13800000001").balance = 2000;
        post("bill/projectBillManager/addBill", "projectIds", "1,3,", "pactServiceTime", in(0));
        post("bill/projectBillManager/finishBill", "id", "1");
        post("bill/productBillManager/addBill", "productIds", "1,2,", "expressMode", "0");
        post("bill/productBillManager/finishBill", "id", "2");
        // Type "1" reviews project bill 1 and type "3" product bill 2, each holding two items.
        for (String type : new String[] {"1", "3"}) {
            Intent intent = new Intent().putExtra("id", "1".equals(type) ? "1" : "2").putExtra("type", type);
            EvaluationListActivity page = start(EvaluationListActivity.class, intent);
            RecyclerView list = page.findViewById(R.id.rv_comment_list);
            RecyclerView.ViewHolder holder = list.getChildViewHolder(row(page, R.id.rv_comment_list, 0));
            RatingBar stars = holder.itemView.findViewById(R.id.eval_item_rb);
            EditText content = holder.itemView.findViewById(R.id.eval_item_et);
            stars.setRating(4);
            content.setText("很舒服");
            // Binding the typed-in holder to item 1 must clear its text and stars; the second
            // item's review is then typed into the same holder.
            list.getAdapter().bindViewHolder(holder, 1); // the row scrolled on to the second item
            assertEquals("", content.getText().toString());
            assertEquals(0f, stars.getRating(), 0f);
            stars.setRating(3);
            content.setText("不错哦");
            ((RatingBar) page.findViewById(R.id.comment_list_rb)).setRating(5);
            click(page, R.id.head_function);
            assertEquals(ShareEvaluationActivity.class.getName(), started());
        }
        List<Comment> reviews = server.store().list("reviews");
        StringBuilder kept = new StringBuilder();
        // The last four stored reviews come two per page in item order, so each page's first item
        // must keep its first input though its row was reused.
        for (Comment review : reviews.subList(reviews.size() - 4, reviews.size())) {
            kept.append(review.content).append((int) review.score).append(' ');
        }
        assertEquals("很舒服4 不错哦3 很舒服4 不错哦3 ", kept.toString());
    }
}
