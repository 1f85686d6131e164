/*
 * Checks the two confirm-style dialogs through their setters, buttons and callbacks. For
 * CommonDialog, the order of closing and calling back matters. Confirm calls its listener while
 * the dialog is still showing and then closes it, while cancel closes first and then calls back.
 * CommonDownDialog only notifies on confirm and leaves itself open for the caller to close.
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
public class CommonDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void confirmRunsListenerWhileOpenThenCloses() {
        // The setters return the dialog, so icon, tip and second hint chain after
        // setDisplay(true).
        final CommonDialog dialog = new CommonDialog(activity).setDisplay(true)
                .setImageIcon(R.drawable.image_late).setTip("您确定使用100积分兑换?").TextHint2("余额 200");
        dialog.setPhoneListener(new CommonDialog.CallBackListener() {
            @Override
            public void onPhoneClick() {
                // Records whether the dialog is still open at the moment the listener runs, so the
                // test can check the order of call and dismiss.
                events.add("ok showing=" + dialog.isShowing());
            }
        }).setOk("去登录");
        // Setting an icon makes the image view visible.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.phone_image).getVisibility());
        assertEquals("您确定使用100积分兑换?", dialog.getHint().getText().toString());
        TextView second = (TextView) dialog.findViewById(R.id.phone_hint_2);
        // TextHint2 both fills the second hint and makes it visible.
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("余额 200", second.getText().toString());

        dialog.getConfirm().performClick();
        assertEquals(Arrays.asList("ok showing=true"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelClosesThenCallsBack() {
        final CommonDialog dialog = new CommonDialog(activity).setDisplay(true).setTip("预约成功")
                .setOk("返回主页面").setCancel("再次预约");
        dialog.setCallBack(new CommonDialog.CallBack() {
            @Override
            public void cancel() {
                // Recording isShowing here shows that cancel dismisses before it calls back, which
                // is the reverse of confirm.
                events.add("cancel showing=" + dialog.isShowing());
            }
        });
        dialog.getCancel().performClick();
        assertEquals(Arrays.asList("cancel showing=false"), events);
    }

    @Test
    public void downDialogConfirmNotifiesAndStaysOpen() {
        CommonDownDialog dialog = new CommonDownDialog(activity).setDisplay(true).setTip("确认删除?");
        dialog.setPhoneListener(new CommonDownDialog.CallBackListener() {
            @Override
            public void onPhoneClick() {
                events.add("ok");
            }
        });
        dialog.getConfirm().performClick();
        assertEquals(Arrays.asList("ok"), events);
        // Unlike CommonDialog, confirm leaves this dialog showing.
        assertTrue(dialog.isShowing());
    }
}
