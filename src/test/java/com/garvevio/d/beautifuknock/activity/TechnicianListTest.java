/*
 * Robolectric tests for the technician picker that a confirm order screen and the recharge detail
 * screen start for a result. `pick` taps the caller's row and takes the for-result intent from the
 * caller's shadow. It then starts the picker with that intent, collects its listed names and taps
 * the chosen row's button. Finally it hands the picker's result code and intent back through
 * receiveResult, which updates the caller's hint. A booking with a chosen service day lists fewer
 * technicians than the recharge screen, which has no day.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.dialoglibrary.R.id;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The beautician picker as the confirm screens and the recharge detail start it for a result. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianListTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /** Opens the picker from the caller's row, taps the beautician at the position; returns the names it listed. */
    private static List<String> pick(Activity caller, int rowId, int position) {
        caller.findViewById(rowId).performClick();
        // Returns the pending for-result start, so the caller's tap must have started the picker
        // for a result.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        TechnicianListActivity picker = start(TechnicianListActivity.class, request.intent);
        List<String> names = new ArrayList<>();
        // Every adapter row is read through `row`, so all names are collected, not only the
        // attached ones.
        int count = ((RecyclerView) picker.findViewById(R.id.tech_list_xrv)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            names.add(text(row(picker, R.id.tech_list_xrv, i), R.id.technicianlist_name));
        }
        row(picker, R.id.tech_list_xrv, position).findViewById(R.id.technicianlist_btn).performClick();
        // Tapping a row's button must finish the picker before its result is delivered.
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return names;
    }

    @Test
    public void pickerForTheServiceDayAndWithoutOne() {
        // The confirm screen takes the project id as the string "1".
        Intent intent = new Intent().putExtra("projectid", "1");
        ConfirmProjectOrderActivity order = start(ConfirmProjectOrderActivity.class, intent);
        order.findViewById(R.id.confirmorder_timeView).performClick();
        // `id` here is the dialog library's R.id, which holds the calendar and time dialog ids.
        GridView days = ShadowDialog.getLatestDialog().findViewById(id.calendar_days);
        int monday = 8; // next week's Monday (王静 rests) in the grid that starts on this week's Sunday
        days.performItemClick(days.getChildAt(monday), monday, monday);
        TestEnv.settle();
        Dialog times = ShadowDialog.getLatestDialog();
        ((GridView) times.findViewById(id.time_times)).getChildAt(3).findViewById(id.time_fl).performClick();
        times.findViewById(id.time_btn).performClick();
        // getDayOfWeek runs from Monday = 1 to Sunday = 7, and % 7 turns Sunday into 0, so 8 minus
        // that gives the days until next week's Monday; on a Wednesday, 8 - 3 = 5.
        LocalDate day = LocalDate.now().plusDays(8 - LocalDate.now().getDayOfWeek().getValue() % 7);
        // The hint starts with the date unpadded, as year-month-day followed by a space.
        assertTrue(text(order.getWindow().getDecorView(), R.id.confirmorder_time_hint)
                .startsWith(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth() + " "));

        // Three names are listed for that day; tapping position 1 sets the hint "3号技师".
        assertEquals(Arrays.asList("李娜", "张敏", "陈雪"), pick(order, R.id.confirmorder_technician, 1));
        assertEquals("3号技师", text(order.getWindow().getDecorView(), R.id.confirmorder_technician_hint));

        // The recharge id is passed as an int; with no service day, four names are listed, and
        // position 3 sets "4号技师".
        RechargeDetailsActivity recharge = start(RechargeDetailsActivity.class, new Intent().putExtra("recharge_id", 1));
        assertEquals(Arrays.asList("王静", "李娜", "张敏", "陈雪"), pick(recharge, R.id.rechargedetails_technician_ll, 3));
        assertEquals("4号技师", text(recharge.getWindow().getDecorView(), R.id.rechargedetails_technician_hint));
    }
}
