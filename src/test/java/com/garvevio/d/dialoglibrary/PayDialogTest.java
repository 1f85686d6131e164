/*
 * Drives a PayDialog under Robolectric through every payment row and then the close button,
 * recording each PayListener.onPayClick call as its type number joined to its text. The dialog is
 * shown before the listener is set, as the calling screen does, and is shown again before each
 * round because each confirm or close is expected to dismiss it.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class PayDialogTest {

    @Test
    public void payReportsChosenMethodAndCloseReportsCancel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> events = new ArrayList<>();
        // As PintuanCommodityActivity: show, then listen
        PayDialog dialog = new PayDialog(activity).setDisplay(true);
        dialog.setPayListener(new PayDialog.PayListener() {
            @Override
            public void onPayClick(int type, String text) {
                events.add(type + text);
            }
        });
        // The order of rows fixes the order of expected events: pay_prb1 should report type 3,
        // pay_prb2 type 4, pay_prb3 type 5 and pay_prb0 type 2.
        int[] rows = {R.id.pay_prb1, R.id.pay_prb2, R.id.pay_prb3, R.id.pay_prb0};
        for (int row : rows) {
            dialog.setDisplay(true);
            dialog.findViewById(row).performClick();
            dialog.findViewById(R.id.pay_btn).performClick();
            assertFalse(dialog.isShowing());
        }
        dialog.setDisplay(true);
        dialog.findViewById(R.id.pay_prb1).performClick();
        // Close is expected to report type 1 even though a row was tapped just before.
        dialog.findViewById(R.id.pay_close).performClick();
        assertFalse(dialog.isShowing());
        // Reopened after a close, the dialog marks balance again and pays by it
        dialog.setDisplay(true);
        dialog.findViewById(R.id.pay_btn).performClick();
        // The last entry comes from a fresh show with no row tapped, which is expected to report
        // type 2, the same as pay_prb0.
        assertEquals(Arrays.asList("3支付宝", "4微信", "5银联", "2余额", "1取消支付", "2余额"), events);
    }
}
