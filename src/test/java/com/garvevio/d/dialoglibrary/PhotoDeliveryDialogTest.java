/*
 * Checks under Robolectric that each of PhotoDialog's three buttons dismisses it and that only
 * camera and album reach PhotoListener, and that DeliveryDialog reports the chosen mode on confirm
 * and closes. Both tests append to the one events list, but JUnit 4 makes a new test instance for
 * each test method, so the list starts empty in each.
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
public class PhotoDeliveryDialogTest {

    /**
     * Built once per test instance, so each test gets its own started Activity to host its dialog.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void photoButtonsReachTheirListenerMethods() {
        // As PersonalActivity: built early, listener set, shown on demand
        PhotoDialog dialog = new PhotoDialog(activity);
        dialog.setPhotoListener(new PhotoDialog.PhotoListener() {
            @Override
            public void photo() {
                events.add("photo");
            }

            @Override
            public void album() {
                events.add("album");
            }
        });
        int[] buttons = {R.id.photo_camera, R.id.photo_album, R.id.photo_cancel};
        for (int id : buttons) {
            dialog.setDisplay(true);
            // PhotoDialog is reached through its mDialog field, while DeliveryDialog is queried
            // directly with findViewById and isShowing.
            dialog.mDialog.findViewById(id).performClick();
            assertFalse(dialog.mDialog.isShowing());
        }
        // photo_cancel adds nothing, so three clicks give two events.
        assertEquals(Arrays.asList("photo", "album"), events);
    }

    @Test
    public void deliveryReportsChosenWay() {
        // As ConfirmProductOrderActivity
        DeliveryDialog dialog = new DeliveryDialog(activity).setDisplay(true);
        dialog.setDeliveryListener(new DeliveryDialog.DeliveryListener() {
            @Override
            public void onDeliveryClick(int way) {
                events.add("way " + way);
            }
        });
        dialog.findViewById(R.id.delivery_mode_2).performClick();
        dialog.findViewById(R.id.delivery_btn).performClick();
        assertFalse(dialog.isShowing());
        dialog.setDisplay(true);
        dialog.findViewById(R.id.delivery_mode_1).performClick();
        dialog.findViewById(R.id.delivery_btn).performClick();
        // delivery_mode_2 is expected to report way 1 and delivery_mode_1 way 0, one below the
        // number in each id.
        assertEquals(Arrays.asList("way 1", "way 0"), events);
    }
}
