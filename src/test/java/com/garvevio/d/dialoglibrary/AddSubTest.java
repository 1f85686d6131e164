/*
 * Checks both quantity steppers, the one inside the commodity dialog and the standalone
 * MinAddSubView, by pressing their buttons and reading the number field. Each stepper clamps its
 * value to 1..10, and buttons pressed past either end change nothing. The dialog reports the
 * quantity once, when the buy button is pressed, and then closes. The standalone view reports
 * every change through its listener and treats a cleared field as still holding its last number.
 */
package com.garvevio.d.dialoglibrary;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.garvevio.d.dialoglibrary.view.MinAddSubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class AddSubTest {

    /**
     * A bare started Activity is enough to host the dialogs and views. Each test gets a new one
     * because JUnit creates a new instance per test.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Each quantity the listeners receive, in order.
     */
    private final List<Integer> sums = new ArrayList<>();

    @Test
    public void commodityQuantityStaysWithinOneToTenAndBuyReportsIt() {
        // As ProductDetailActivity: show, set the price, listen for the quantity
        CommodityDialog cd = new CommodityDialog(activity);
        // The dialog must be shown before its views are looked up through mDialog.
        cd.setDisplay(true).setPrice("￥99.00");
        cd.setCommodityListener(new CommodityDialog.CommodityListener() {
            @Override
            public void onCommodityClick(int sum) {
                sums.add(sum);
            }
        });
        View sub = cd.mDialog.findViewById(R.id.addsub_max_sub);
        View add = cd.mDialog.findViewById(R.id.addsub_max_add);
        EditText num = (EditText) cd.mDialog.findViewById(R.id.addsub_max_number);
        // The field starts at 1, so a subtract at the floor leaves it at 1.
        sub.performClick();
        assertEquals("1", num.getText().toString());
        // Twelve adds from 1 would reach 13, but the cap holds the field at 10.
        for (int i = 0; i < 12; i++) add.performClick();
        assertEquals("10", num.getText().toString());
        sub.performClick();
        // The buy button hands over the current field value (10 minus one press, so 9) and closes
        // the dialog.
        cd.mDialog.findViewById(R.id.commodity_btn).performClick();
        assertEquals(9, (int) sums.get(0));
        assertFalse(cd.mDialog.isShowing());
    }

    @Test
    public void minStepperStaysWithinOneToTen() {
        // As a row of ConfirmProductOrderActivity: start at the bean's number, write changes back
        MinAddSubView msv = new MinAddSubView(activity);
        activity.setContentView(msv);
        // Sets the starting value without going through the buttons.
        msv.setNum(2);
        msv.setAddSubListener(new MinAddSubView.AddSubListener() {
            @Override
            public void onAddSubClick(int sum) {
                sums.add(sum);
            }
        });
        // From 2, the first subtract gives 1 and the next two are held at the floor.
        for (int i = 0; i < 3; i++) msv.getSub().performClick();
        assertEquals(1, msv.getNum());
        // Eleven adds from 1 would reach 12, and the cap stops at 10. The field text and the last
        // value reported also read 10.
        for (int i = 0; i < 11; i++) msv.getAdd().performClick();
        assertEquals(10, msv.getNum());
        EditText num = (EditText) msv.findViewById(R.id.addsub_min_number);
        assertEquals("10", num.getText().toString());
        assertEquals(10, (int) sums.get(sums.size() - 1));
        // A cleared field counts as the number it last held
        num.setText("");
        msv.getSub().performClick();
        assertEquals(9, msv.getNum());
    }
}
