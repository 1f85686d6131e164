/*
 * Checks the update, feedback and new-user dialogs through their buttons and listeners. The update
 * dialog moves between two states. Confirm notifies the listener, swaps the hint row for the
 * progress row and disables the button, and finish() swaps them back with an install prompt and
 * re-enables it. The feedback dialog gives the listener no text, so the listener reads the edit
 * field itself, and the dialog stays open until its close button. The new-user dialog closes after
 * notifying.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadFeedbackNewUserDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void downloadConfirmThenProgressThenFinish() {
        final DownLoadDialog dialog = new DownLoadDialog(activity).setTip("发现新版本").setOk("更新").setDisplay(true);
        dialog.setPhoneListener(new DownLoadDialog.CallBackListener() {
            @Override
            public void onPhoneClick() {
                // The listener writes progress text through getText(), as a caller would while a
                // download runs.
                dialog.getText().setText("50%");
                events.add("update");
            }
        });
        View confirm = dialog.findViewById(R.id.down_confirm);
        // Confirm notifies but does not close. It shows the progress row, hides the hint row and
        // disables itself.
        confirm.performClick();
        assertEquals(Arrays.asList("update"), events);
        assertTrue(dialog.isShowing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.down_progress_ll).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.down_ll_hint).getVisibility());
        assertFalse(confirm.isEnabled());

        // Restores the hint row with the install question, hides the progress row and enables
        // confirm again, so the same button can serve for the install step.
        dialog.finish();
        assertEquals("更新完成,是否安装?", ((TextView) dialog.findViewById(R.id.down_hint)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.down_progress_ll).getVisibility());
        assertTrue(confirm.isEnabled());
    }

    @Test
    public void feedbackHandsTypedTextAndStaysOpen() {
        final FeedbackDialog dialog = new FeedbackDialog(activity).setDisplay(true);
        dialog.setFeedbackListener(new FeedbackDialog.FeedbackListener() {
            @Override
            public void onFeedbackClick() {
                // The callback has no argument, so the listener reads the typed text from
                // getEdit().
                events.add(dialog.getEdit().getText().toString());
            }
        });
        dialog.getEdit().setText("服务很好");
        dialog.findViewById(R.id.feedback_btn).performClick();
        assertEquals(Arrays.asList("服务很好"), events);
        assertTrue(dialog.isShowing());
        // Only the close button dismisses the dialog, since submitting left it open.
        dialog.findViewById(R.id.feedback_close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void newUserGetCouponReachesListener() {
        NewUserDialog dialog = new NewUserDialog(activity).setDisplay(true)
                .setPhoneListener(new NewUserDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        events.add("get");
                    }
                });
        dialog.findViewById(R.id.reg_get).performClick();
        assertEquals(Arrays.asList("get"), events);
        // Unlike the update and feedback dialogs, this one closes after its listener runs.
        assertFalse(dialog.isShowing());
    }
}
