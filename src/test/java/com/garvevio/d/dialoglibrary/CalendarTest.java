/*
 * Exercises the date picker in its three forms: the centred dialog, the drop-down spinner, and the
 * two grid adapters they use. The grid's first cell is the Sunday of the current week, so a day's
 * cell index is today's weekday index plus the number of days ahead. Only today through thirty
 * days ahead can be picked. A pick in the dialog reports and closes at once, while the spinner
 * waits for its confirm button. Expected callback strings are built by inDays in the same format
 * the listeners write, so the checks follow the real date they run on.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.adapter.CalendarAdapter;
import com.garvevio.d.dialoglibrary.adapter.CalendarSpinnerAdapter;
import com.garvevio.d.dialoglibrary.bean.CalendarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus one, where Sunday is 1, so Sunday maps to index 0.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    /** Grid index of today: the grid starts on the Sunday of this week. */
    private final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;

    /**
     * Formats a date the way the listeners do, with the month shifted to 1-based and no zero
     * padding. For example 30 days from a January 15 gives "yyyy-2-14" plus that day's weekday
     * name. Because the listeners append the way argument where inDays puts the weekday, the
     * picker is expected to pass the weekday name as way.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH)
                + " " + WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * Fires the grid's item-click listener with the cell's view, using its position for both
     * position and id.
     */
    private void click(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, position);
    }

    @Test
    public void dialogPicksTodayToThirtyDaysAheadOnly() {
        // As ConfirmOrderHolder.getTeacTime
        CalendarDialog dialog = new CalendarDialog(activity);
        dialog.setDisplay(true).setCalendarListener(new CalendarDialog.CalendarListener() {
            @Override
            public void onCalendarClick(CalendarBean bean, String way) {
                events.add(bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay() + " " + way);
            }
        });
        // Runs the pending layout so the grid has created its child cells before getChildAt is
        // used.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) dialog.findViewById(R.id.calendar_days);
        assertEquals("今天", ((TextView) grid.getChildAt(today).findViewById(R.id.calendar_day)).getText().toString());

        // If today is Sunday (index 0) there is no earlier cell in the grid, so the last cell
        // stands in as a day beyond the range.
        click(grid, today > 0 ? today - 1 : grid.getCount() - 1); // before today, or past the 30 days
        assertTrue(events.isEmpty());
        assertTrue(dialog.isShowing());

        // The 30th day ahead is still inside the range. Picking it reports exactly one event and
        // closes the dialog.
        click(grid, today + 30);
        assertEquals(Arrays.asList(inDays(30)), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void spinnerReportsPickedDayOnConfirm() {
        // As YuyueFragment: dropped down under the date filter bar
        TextView bar = new TextView(activity);
        activity.setContentView(bar);
        // The listener treats a null bean as a report carrying only way, which it prints in
        // brackets.
        CalendarSpinner<String> spinner = new CalendarSpinner<>(activity, null, new CalendarSpinner.CalendarListener() {
            @Override
            public void onCalendarClick(CalendarBean bean, String way) {
                events.add(bean == null ? "[" + way + "]" : bean.getYear() + "-" + bean.getMonth() + "-" + bean.getDay() + " " + way);
            }
        });
        spinner.showAsDropDown(bar);
        // The grid's cells only exist after the drop-down has been laid out.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) spinner.getContentView().findViewById(R.id.calendar_days);
        spinner.getContentView().findViewById(R.id.calendar_confirm).performClick();
        assertTrue(spinner.isShowing()); // nothing picked yet

        // Tomorrow's cell, one past today's index.
        click(grid, today + 1);
        spinner.getContentView().findViewById(R.id.calendar_confirm).performClick();
        assertFalse(spinner.isShowing());

        spinner.showAsDropDown(bar);
        spinner.getContentView().findViewById(R.id.calendar_cancel).performClick();
        assertFalse(spinner.isShowing());
        // Two callbacks across the confirms and the cancel, in this order. The first carries no
        // bean and an empty way, and the second carries tomorrow with its weekday.
        assertEquals(Arrays.asList("[]", inDays(1)), events);
    }

    @Test
    public void reusedCellDropsTheMonthLabel() {
        // A scrolled grid hands a cell that showed "6月" on to a day inside June
        List<CalendarBean> days = Arrays.asList(new CalendarBean(2024, 5, 31), new CalendarBean(2024, 6, 1),
                new CalendarBean(2024, 6, 2));
        GridView grid = new GridView(activity);
        for (BaseAdapter adapter : new BaseAdapter[]{new CalendarAdapter(days, 1), new CalendarSpinnerAdapter(days, 1)}) {
            // A new cell for June 1 shows the month label "6月" in its hint view.
            View cell = adapter.getView(1, null, grid);
            assertEquals("6月", ((TextView) cell.findViewById(R.id.calendar_hint)).getText().toString());
            // Passing that same cell in for June 2 must clear the hint. Without the clear, the
            // reused view would still show "6月" on a mid-month day. Both adapters are checked the
            // same way.
            adapter.getView(2, cell, grid);
            assertEquals("", ((TextView) cell.findViewById(R.id.calendar_hint)).getText().toString());
        }
    }
}
