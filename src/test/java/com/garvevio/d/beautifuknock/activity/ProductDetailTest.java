/*
 * Robolectric tests that drive the product detail activity against a stub server, which is started
 * before each test and stopped after it. `open` builds the activity with the product id extra
 * through the shared `start` helper. The main test reads the rendered fields and the first comment
 * row, adds the product to the cart through the quantity dialog, and checks both the badge and the
 * stored cart row before pressing buy. The other tests check that a logged-out user is sent to
 * login, and that the loading spinner closes when a load is refused or fails.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CartApi;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A product's detail page: details, comments, add to cart, buy. */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailTest {
    /**
     * Kept from setUp so a test can read the cart rows the page stored on the server.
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

    /**
     * The id travels as a string under "productdetailactivity_id_home", the same key the empty
     * cart's suggestion row sends in ShoppingTest.
     */
    static ProductDetailActivity open(String id) {
        return start(ProductDetailActivity.class, new Intent().putExtra("productdetailactivity_id_home", id));
    }

    @Test
    public void showsTheProductAddsToTheCartAndBuys() {
        TestEnv.login("13800000001");
        ProductDetailActivity page = open("1");
        View screen = page.getWindow().getDecorView();
        assertEquals("【 玻尿酸补水精华液 】", text(screen, R.id.commoditydetails_name));
        assertEquals("市场价: ￥268.0", text(screen, R.id.commoditydetails_price));
        assertEquals("30ml", text(screen, R.id.commoditydetails_capacity));
        assertEquals("法国", text(screen, R.id.commoditydetails_origin));
        // Row 2 of the detail list is the first comment row, which also carries the comment count
        // header.
        View comment = row(page, R.id.project_detail_rv, 2);
        assertEquals("用户评论(3)", text(comment, R.id.commoditydetails_num));
        assertEquals("138****0001", text(comment, R.id.commentlist_name));
        assertEquals("加入购物车", text(screen, R.id.projectdetails_addshopping));
        assertEquals("立即购买", text(screen, R.id.projectdetails_buy_tv));
        TextView badge = page.findViewById(R.id.productdetails_shopping_num);
        assertEquals(View.GONE, badge.getVisibility());

        // The add control opens a quantity dialog that starts at 1: two taps on its add button
        // make 1 + 1 + 1 = 3, the num the server row holds below.
        page.findViewById(R.id.projectdetails_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.addsub_max_add).performClick();
        dialog.findViewById(R.id.addsub_max_add).performClick();
        dialog.findViewById(R.id.commodity_btn).performClick();
        // Lets the add-to-cart request finish before the success dialog and the badge are read.
        TestEnv.settle();
        assertEquals("恭喜你，加入购物车成功!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.phone_hint)).getText().toString());
        // The badge reads 1 even though the stored quantity is 3.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("已加入购物车", text(screen, R.id.projectdetails_addshopping));
        assertFalse(page.findViewById(R.id.projectdetails_add).isEnabled());
        assertEquals(3, ((CartApi.Item) server.store().list("cart").get(0)).num);
        // A second activity opened for the same id also shows the added state, so that state isn't
        // held only in the first page's fields.
        assertEquals("已加入购物车", text(open("1").getWindow().getDecorView(), R.id.projectdetails_addshopping));

        page.findViewById(R.id.projectdetails_buy).performClick();
        Intent buy = next();
        assertEquals(ConfirmProductOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("single", buy.getStringExtra("productdetailactivity_single_id"));
        // Fields joined by "##": image path, name, price 218.0, quantity 1 and product id 1;
        // buy-now sends quantity 1 although the cart row holds 3.
        assertEquals("/upload/product/1.png##玻尿酸补水精华液##218.0##1##1", buy.getStringExtra("confirmProductBean"));
    }

    @Test
    public void loggedOutAddingAndBuyingAskToLogIn() {
        // No login call, so the add and buy taps below must each start the login screen instead.
        ProductDetailActivity page = open("2");
        assertEquals(View.GONE, page.findViewById(R.id.productdetails_shopping_num).getVisibility());
        page.findViewById(R.id.projectdetails_add).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        page.findViewById(R.id.projectdetails_buy).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void refusedOrFailedLoadsCloseTheSpinner() {
        open("x"); // the server refuses both the detail and the comments
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // With the server down, both loads fail rather than being refused, and this case is also
        // expected to show the network toast.
        TestEnv.stopServer();
        open("1");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不给力,请检查网络!", ShadowToast.getTextOfLatestToast());
    }
}
