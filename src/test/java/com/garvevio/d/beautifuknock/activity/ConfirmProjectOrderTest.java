/*
 * Books project 1 through the confirm-order page reached from its detail page, using OrderSteps
 * helpers and its server. The logged-in user is kept so the balance can be read and changed. The
 * main test deletes the only address and adds and chooses a new one, then picks a coupon and a
 * beautician. It adds an extra item and removes it by long press, and picks a day and half-hour
 * through two dialogs. It then types a remark, submits and pays by balance. The other tests check
 * that a recycled coupon row returns its own coupon, and that orders are refused without an
 * address, without a time, or when the balance is short.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.address.AddressAddActivity;
import com.garvevio.d.beautifuknock.activity.coupon.CouponScreenActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Booking a project from its page: address, coupon, beautician, day and half-hour, items, remark; paying by balance. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmProjectOrderTest extends OrderSteps {
    /**
     * The user object from login; the balance test sets it to 100 and the server then refuses
     * payment, so the server reads this same object.
     */
    private User user;

    @Before
    public void logIn() {
        user = TestEnv.login("13800000001");
    }

    /**
     * The detail page is opened for project id "1"; its buy button starts the confirm page, which
     * is built from that next intent.
     */
    private static ConfirmProjectOrderActivity fromDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectDetailActivity.class);
        click(start(ProjectDetailActivity.class, intent.putExtra("projectdetailactivity_id", "1")), R.id.projectdetails_buy);
        return start(ConfirmProjectOrderActivity.class, next());
    }

    /** Picks in the calendar the first day after today that is no Monday (beautician 1 rests), then 10:00. */
    private static String pickTime(ConfirmProjectOrderActivity page) {
        // Opens the calendar dialog.
        click(page, R.id.confirmorder_timeView);
        Calendar day = Calendar.getInstance();
        // The index assumes the grid's first cell is the Sunday of the current week with one cell
        // per day; DAY_OF_WEEK runs from 1 for Sunday. If today is Sunday the index starts at 0
        // and moves past Monday to 2 (Tuesday); if it is Wednesday it starts at 3 and stops at 4
        // (Thursday).
        int index = day.get(Calendar.DAY_OF_WEEK) - 1;
        do {
            day.add(Calendar.DATE, 1);
            index++;
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY);
        GridView days = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.calendar_days);
        // Clicking with the child view as well as the position gives the grid's listener both.
        days.performItemClick(days.getChildAt(index), index, index);
        // Idling the main looper lets the time dialog open before it is fetched.
        ShadowLooper.idleMainLooper();
        Dialog times = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) times.findViewById(R.id.time_times);
        grid.measure(0, 0);
        // Laid out so getChildAt can return the slot cells.
        grid.layout(0, 0, 1080, 10000);
        // Cell 20 is the slot the method comment gives as 10:00.
        View slot = grid.getChildAt(20).findViewById(R.id.time_fl); // a finger: a taken slot ignores it
        long t = SystemClock.uptimeMillis();
        // The slot is hit with a down and an up event 50 ms apart at point 1,1 rather than
        // performClick.
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        slot.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        times.findViewById(R.id.time_btn).performClick();
        // Month and day are not zero-padded, and the trailing " (" matches the start of the time
        // hint, which callers check with startsWith.
        return day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DATE) + " (";
    }

    @Test
    public void bookAndPayByBalance() {
        ConfirmProjectOrderActivity page = fromDetail();
        // Before any coupon the total is the project's 198.0.
        assertEquals("￥198.0", text(page, R.id.confirmorder_total));

        click(page, R.id.confirmorder_address);
        // The address list opens for a result; its only address is deleted and confirmed, leaving
        // it empty.
        ActivityController<AddressActivity> list = open(page, AddressActivity.class);
        tap(list.get(), R.id.address_rv, 0, R.id.address_delete);
        ok();
        assertEquals(0, count(list.get(), R.id.address_rv));
        click(list.get(), R.id.address_add);
        AddressAddActivity form = start(AddressAddActivity.class, next());
        type(form, R.id.compileaddress_name, "王丽");
        type(form, R.id.compileaddress_phone, "13912345678");
        form.findViewById(R.id.compileaddress_address).performClick();
        // Only the first-level option is picked before submit.
        View city = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ((ListView) city.findViewWithTag("options1")).performItemClick(null, 1, 1);
        city.findViewWithTag("submit").performClick();
        type(form, R.id.compileaddress_number, "12号");
        click(form, R.id.head_function);
        // Pausing and resuming, then settling, has the list show the address just saved, so row 0
        // is the new one.
        list.pause().resume();
        TestEnv.settle();
        tap(list.get(), R.id.address_rv, 0, R.id.address_ll);
        // The list's chosen address is handed back to the confirm page, which shows the new name.
        answer(page, list.get());
        assertEquals("顾客姓名:王丽", text(page, R.id.confirmorder_name));

        coupon(page);
        assertEquals("项目立减券", text(page, R.id.confirmorder_coupon_hint));
        pick(page, R.id.confirmorder_technician, TechnicianListActivity.class, R.id.tech_list_xrv, 0, R.id.technicianlist_btn);
        assertEquals("1号技师", text(page, R.id.confirmorder_technician_hint));

        // Row 1 of the add-more list adds a second item; a long press on it asks for confirmation
        // and removes it again.
        pick(page, R.id.confirmorder_addBtn, AddMoreActivity.class, R.id.common_rv, 1, R.id.add_more_ll);
        assertEquals(2, count(page, R.id.confirmorder_rv));
        row(page, R.id.confirmorder_rv, 1).findViewById(R.id.confirmorder_ll).performLongClick();
        assertEquals("您确认要移除改项目?", tip());
        ok();
        assertEquals("移除成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, count(page, R.id.confirmorder_rv));

        String day = pickTime(page);
        assertTrue(text(page, R.id.confirmorder_time_hint).startsWith(day));
        type(page, R.id.confirmorder_explanatory, "请带上毛巾");
        click(page, R.id.confirmorder_submit);
        PaymentActivity payment = start(PaymentActivity.class, next());
        assertEquals("178.0", text(payment, R.id.payment_total)); // 198 less the coupon's 20
        // Two payment methods are offered.
        assertEquals(2, count(payment, R.id.rv_pay));
        // Nothing has been paid yet, so the balance is still 322.
        assertEquals(322.0, user.balance, 0.001);
        click(payment, R.id.payment_btn);
        assertEquals("支付成功!", text(start(PayResultActivity.class, next()), R.id.pay_result_tv));
    }

    /** A coupon row opened and then recycled, as the list does when it scrolls, shows and hands on its new coupon. */
    @Test
    public void aRecycledCouponRowHandsOnItsOwnCoupon() {
        // Coupon type "1" for product id "1", as the confirm page would open the screen.
        Intent it = new Intent().putExtra("couponscreenactivitytype", "1").putExtra("product_ids", "1");
        CouponScreenActivity coupons = start(CouponScreenActivity.class, it);
        RecyclerView list = coupons.findViewById(R.id.coupon_screen_xrv);
        // The holder is made with the view type of position 0 and reused for position 1, as when
        // the list scrolls.
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        holder.itemView.findViewById(R.id.coupon_ll).performClick();
        // Rebinding after opening row 0 must close its explanation again.
        list.getAdapter().bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.coupon_explain).getVisibility());
        holder.itemView.findViewById(R.id.coupon_ll).performClick();
        holder.itemView.findViewById(R.id.coupon_use).performClick();
        // The returned coupon name must match the one now bound (position 1), not the first coupon
        // the holder showed.
        assertEquals(((TextView) holder.itemView.findViewById(R.id.coupon_name)).getText().toString(),
                shadowOf(coupons).getResultIntent().getStringExtra("coupon_use_name"));
    }

    @Test
    public void refusedWithoutAddressOrTimeAndShortOfBalance() {
        // The store's addresses are emptied for the first check and restored from the copy
        // afterwards.
        List<Object> addresses = server.store().list("addresses");
        List<Object> kept = new ArrayList<>(addresses);
        addresses.clear();
        ConfirmProjectOrderActivity page = fromDetail();
        click(page, R.id.confirmorder_submit);
        assertEquals("请选择服务地址!", tip());

        addresses.addAll(kept);
        // With addresses back, a new page fetches the default one and shows its name "小美".
        page = fromDetail(); // no default address known yet: the page fetches and shows it
        assertEquals("顾客姓名:小美", text(page, R.id.confirmorder_name));
        click(page, R.id.confirmorder_submit);
        assertEquals("请选择预约时间!", tip());

        pickTime(page);
        // A balance of 100 is too little for the order, so submit offers recharging.
        user.balance = 100;
        click(page, R.id.confirmorder_submit);
        assertEquals("余额不足,请先充值", tip());
        ok();
        // Confirming opens the recharge list, and no bill was written for the refused order.
        assertEquals(RechargeListActivity.class.getName(), started());
        assertTrue(server.store().list("bills").isEmpty());
    }
}
