/*
 * Checks dialogs that show information and notify or close on a button press. The confirm-receipt
 * dialog shows an HTML tip, notifies and then closes. The gift dialog's listener reads the account
 * typed into the dialog's own field. The low-points and rule dialogs only close. The guarantee
 * dialog lists six entries from its adapter. Each test builds the dialog, shows it with
 * setDisplay(true), then presses its buttons and checks visibility and what the listener received.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.text.Html;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InfoDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();

    @Test
    public void gradConfirmShowsPointsTipAndNotifies() {
        // As OrderListAdapter "确认收货"
        String tips = "确认后可获得<font color='#ff0000'> 99 </font>积分";
        // The setters return the dialog, so image, tip and listener chain in one expression.
        GradDialog dialog = new GradDialog(activity).setDisplay(true).setmGrab_image(R.drawable.image_payment)
                .setmGrab_sec_tip(Html.fromHtml(tips)).setPhoneListener(new GradDialog.CallBackListener() {
                    @Override
                    public void onPhoneClick() {
                        events.add("finishBill");
                    }
                });
        // Html.fromHtml renders the font tag as styling, so the plain text keeps only the spaces
        // around 99 and drops the markup.
        assertEquals("确认后可获得 99 积分", ((TextView) dialog.findViewById(R.id.grab_sec_tip)).getText().toString());
        dialog.findViewById(R.id.grab_confirm).performClick();
        assertEquals(Arrays.asList("finishBill"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void girlConfirmHandsTypedAccount() {
        // As MyCouponAdapter: the listener reads the friend's account from the dialog
        final GirlDialog dialog = new GirlDialog(activity);
        dialog.setDisplay(true).setPhoneListener(new GirlDialog.CallBackListener() {
            @Override
            public void onPhoneClick() {
                events.add(dialog.getPhone_hint_2().getText().toString());
            }
        });
        ((EditText) dialog.findViewById(R.id.phone_hint_2)).setText("13800000000");
        // getPhone_hint_2() returns the same view the test typed into, so the listener gets
        // "13800000000" and the dialog then closes.
        dialog.findViewById(R.id.phone_confirm).performClick();
        assertEquals(Arrays.asList("13800000000"), events);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void integralLessAndShareRuleClose() {
        IntegralLessDialog less = new IntegralLessDialog(activity).setDisplay(true);
        less.findViewById(R.id.integral_less_close).performClick();
        assertFalse(less.isShowing());

        ShareRuleDialog rule = new ShareRuleDialog(activity);
        rule.setDisplay(true);
        String text = ((TextView) rule.findViewById(R.id.sharerule_rule)).getText().toString();
        // The rule text is a numbered list that starts at "1." and has a fifth item on its own
        // line.
        assertTrue(text.startsWith("1.") && text.contains("\n5."));
        rule.findViewById(R.id.sharerule_btn).performClick();
        assertFalse(rule.isShowing());
    }

    @Test
    public void ellipsisListsSixGuaranteesAndCloses() {
        EllipsisDialog dialog = new EllipsisDialog(activity);
        dialog.setDisplay(true);
        // The list creates its rows only after a layout pass, and getChildAt(0) needs one.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) dialog.mDialog.findViewById(R.id.ellipsis_list);
        // Six rows come from the adapter, and the first row's name is "迟到升级".
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("迟到升级", ((TextView) list.getChildAt(0).findViewById(R.id.ellipsis_name)).getText().toString());
        // EllipsisDialog, like CommodityDialog, is reached through its mDialog field, unlike the
        // dialogs above, which are checked directly.
        dialog.mDialog.findViewById(R.id.ellipsis_btn).performClick();
        assertFalse(dialog.mDialog.isShowing());
    }
}
