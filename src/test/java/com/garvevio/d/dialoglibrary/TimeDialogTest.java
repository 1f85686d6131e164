/*
 * Checks TimeDialog's slot grid under Robolectric: its 48 slots, the date line built from the
 * calendar and weekday, a taken slot that cannot be chosen, and the confirm button. Confirm
 * without a choice shows a toast and leaves the dialog open; with a choice it reports the slot and
 * closes. Slots are chosen with real touch events through tap, because View.performClick runs the
 * click listener even on a disabled view, so it could not show that a taken slot refuses the tap.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.garvevio.d.dialoglibrary.bean.CalendarBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TimeDialogTest {

    /** A finger tap: a disabled slot takes it without a click. */
    static void tap(View v) {
        // Down and up share one down time, and the up comes 50 ms later, well inside the
        // long-press timeout, so the pair counts as a tap.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        // A touch-up posts the click to the main looper instead of running it, so the looper is
        // idled to run the click before the caller checks anything.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void confirmReportsChosenSlotAndNothingWithoutOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> reports = new ArrayList<>();
        // As ConfirmOrderHolder.getTeacTime: the listed slots are taken
        TimeDialog dialog = new TimeDialog(activity).setDisplay(true)
                .setNUllData(Arrays.asList("3"))
                .setData(Arrays.asList("2"))
                .setCalendar(new CalendarBean(2024, 5, 6), "周一");
        dialog.setTimeListener(new TimeDialog.TimeListener() {
            @Override
            public void onTimeClick(int which, String time) {
                reports.add(which + " " + time);
            }
        });
        // Idling lets the grid lay out its children, so that getChildAt finds the slot views.
        ShadowLooper.idleMainLooper();
        GridView times = (GridView) dialog.findViewById(R.id.time_times);
        // 24 hours at two slots each gives 48.
        assertEquals(48, times.getAdapter().getCount());
        assertEquals("2024-5-6(周一)", ((TextView) dialog.findViewById(R.id.time_date)).getText().toString());
        // Child 2 showing 1:00 fits half-hour steps from 0:00: 2 × 30 min = 60 min, so child 3 is
        // 1:30.
        assertEquals("1:00", ((TextView) times.getChildAt(2).findViewById(R.id.time_time)).getText().toString());

        tap(times.getChildAt(2)); // taken slot
        dialog.findViewById(R.id.time_btn).performClick();
        // The toast for a missing choice proves the tap on the taken slot selected nothing.
        assertEquals("请选择预约时间!", ShadowToast.getTextOfLatestToast());
        assertTrue(reports.isEmpty());
        assertTrue(dialog.isShowing());

        tap(times.getChildAt(3));
        dialog.findViewById(R.id.time_btn).performClick();
        // The report gives which as 2 and adds seconds to the time (1:30:00), although the slot
        // shows 1:30.
        assertEquals(Arrays.asList("2 1:30:00"), reports);
        assertFalse(dialog.isShowing());
    }
}
