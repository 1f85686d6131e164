/*
 * Robolectric tests for the cart activity. setUp starts a stub server and logs in a user. `put`
 * seeds cart rows straight into the server store, and `click` taps a view and then settles, so the
 * page's server calls finish before the assertions. The tests cover reading rows, editing
 * quantities, selection, deleting, the checkout limits, a held row rebound while in edit mode, and
 * the suggestions an empty cart shows instead. The seeded rows show that every row starts
 * selected: five rows exceed the checkout limit, and deselecting one of three sends the other two.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.dialoglibrary.view.MinAddSubView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.CartApi;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The cart: items, selection, quantities, delete, check out; the empty cart's suggestions. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingTest {
    /**
     * Kept so the tests can seed rows and read the cart list after the page changes it.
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

    /** Puts a row into user 1's cart on the server (setup). */
    static CartApi.Item put(StubServer server, int productId, int num) {
        // Ids come from the store's own counter for "cart", so seeded rows don't collide with rows
        // the page creates; the same object is stored and returned, so a test sees later server
        // edits to num through it.
        CartApi.Item item = new CartApi.Item();
        item.id = server.store().nextId("cart");
        // Client 1 is the user setUp logs in, so the page loads these rows.
        item.clientId = 1;
        item.productId = productId;
        item.num = num;
        server.store().list("cart").add(item);
        return item;
    }

    /**
     * Settling after each tap makes the page's request and its refresh complete before the next
     * step.
     */
    private static void click(View view) {
        view.performClick();
        TestEnv.settle();
    }

    @Test
    public void selectEditDeleteAndCheckOut() {
        CartApi.Item serum = put(server, 1, 2);
        put(server, 3, 1);
        put(server, 5, 1);
        // The cart needs no extras, so a null intent is passed.
        ShoppingActivity page = start(ShoppingActivity.class, null);
        View first = row(page, R.id.shopping_rv, 0);
        assertEquals("玻尿酸补水精华液", text(first, R.id.shoppingcart_name));
        assertEquals("￥218.0", text(first, R.id.shoppingcart_price));
        assertEquals("X2", text(first, R.id.shoppingcart_num_tv));

        // In edit mode the add button of the quantity control raises 2 to 3, and finishing the
        // edit writes it to the server object held in serum.
        click(first.findViewById(R.id.shoppingcart_edit));
        ((MinAddSubView) first.findViewById(R.id.shoppingcart_num)).getAdd().performClick();
        click(first.findViewById(R.id.shoppingcart_edit_finish));
        assertEquals("X3", text(first, R.id.shoppingcart_num_tv));
        assertEquals(3, serum.num);

        // All rows start selected, so this tap deselects row 2; checkout then sends cart ids 1 and
        // 2.
        row(page, R.id.shopping_rv, 2).findViewById(R.id.shoppingcart_checkbox).performClick();
        click(page.findViewById(R.id.shoppingcart_btn));
        Intent order = next();
        assertEquals(ConfirmProductOrderActivity.class.getName(), order.getComponent().getClassName());
        // Cart ids each end with a comma; every order entry is
        // image##name##price##quantity##productId followed by "===", and the edited quantity 3 is
        // carried.
        assertEquals("1,2,", order.getStringExtra("productdetailactivity_ids"));
        assertEquals("/upload/product/1.png##玻尿酸补水精华液##218.0##3##1===/upload/product/3.png##修护保湿面霜##288.0##1##3===",
                order.getStringExtra("productdetailactivity_id_orderlist"));

        // After this tap nothing is selected, so delete warns instead of asking.
        page.findViewById(R.id.shoppingcart_select).performClick();
        click(page.findViewById(R.id.head_btn));
        assertEquals("请选择要删除的产品!", ShadowToast.getTextOfLatestToast());
        // Selecting only row 1, product 3, makes the delete ask for confirmation.
        row(page, R.id.shopping_rv, 1).findViewById(R.id.shoppingcart_checkbox).performClick();
        click(page.findViewById(R.id.head_btn));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("您确认要移除这些产品吗?", ((TextView) confirm.findViewById(R.id.phone_hint)).getText().toString());
        click(confirm.findViewById(R.id.phone_confirm));
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        List<CartApi.Item> cart = server.store().list("cart");
        // One of three rows is gone on the server and in the list, and row 1 now holds product 5.
        assertEquals(2, cart.size());
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.shopping_rv)).getAdapter().getItemCount());
        assertEquals("清透防晒乳SPF50", text(row(page, R.id.shopping_rv, 1), R.id.shoppingcart_name));
    }

    @Test
    public void checkOutTakesOneToFourItemsAndARowKeepsTenAtMostOrIsDeleted() {
        // One row already at quantity 10, plus four more rows: five selected rows, above the limit
        // of four per checkout.
        CartApi.Item full = put(server, 1, 10);
        for (int id = 2; id <= 5; id++) {
            put(server, id, 1);
        }
        ShoppingActivity page = start(ShoppingActivity.class, null);
        click(page.findViewById(R.id.shoppingcart_btn));
        assertEquals("一次购买不能超出4个!", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.shoppingcart_select).performClick();
        click(page.findViewById(R.id.shoppingcart_btn));
        assertEquals("请选择产品!", ShadowToast.getTextOfLatestToast());
        // Neither refused checkout started any screen.
        assertNull(next());

        View first = row(page, R.id.shopping_rv, 0);
        click(first.findViewById(R.id.shoppingcart_edit));
        ((MinAddSubView) first.findViewById(R.id.shoppingcart_num)).getAdd().performClick();
        click(first.findViewById(R.id.shoppingcart_edit_finish));
        assertEquals("X10", text(first, R.id.shoppingcart_num_tv));
        assertEquals(10, full.num);
        click(first.findViewById(R.id.shoppingcart_edit));
        // In edit mode, tapping the count asks to delete the row; confirming takes the cart from 5
        // rows to 4 and moves product 2 to the top.
        click(first.findViewById(R.id.shoppingcart_num_tv));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.phone_confirm));
        assertEquals("删除产品成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.store().list("cart").size());
        assertEquals("氨基酸洁面乳", text(row(page, R.id.shopping_rv, 0), R.id.shoppingcart_name));
    }

    @Test
    public void aRowLeftInEditModeAndBoundToAnotherItemShowsThatItemUnedited() {
        put(server, 1, 2);
        put(server, 3, 1);
        ShoppingActivity page = start(ShoppingActivity.class, null);
        View first = row(page, R.id.shopping_rv, 0);
        click(first.findViewById(R.id.shoppingcart_edit));
        RecyclerView list = page.findViewById(R.id.shopping_rv);
        // Rebinds the edit-mode holder of row 0 with row 1's item; the edit controls must revert
        // to their normal state rather than carry over.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals("修护保湿面霜", text(first, R.id.shoppingcart_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.shoppingcart_edit).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.shoppingcart_edit_finish).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.shoppingcart_price).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.shoppingcart_num).getVisibility());
        assertEquals("X1", text(first, R.id.shoppingcart_num_tv));
        // Outside edit mode, tapping the count must open no dialog, so the shown-dialog count
        // stays the same.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(first.findViewById(R.id.shoppingcart_num_tv));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void emptyCartSuggestsProducts() {
        ShoppingActivity page = start(ShoppingActivity.class, null);
        // With an empty cart, the suggestion block shows and the checkout bar hides.
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_shopping).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.shopping_down).getVisibility());
        View best = row(page, R.id.shopping_null_rv, 0);
        assertEquals("氨基酸洁面乳", text(best, R.id.nocar_name));
        assertEquals("￥98.0", text(best, R.id.nocar_price));
        best.performClick();
        Intent detail = next();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The product id is sent as the string "2" under the detail page's id key.
        assertEquals("2", detail.getStringExtra("productdetailactivity_id_home"));
    }
}
