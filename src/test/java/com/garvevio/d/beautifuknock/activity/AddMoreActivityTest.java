/*
 * Checks AddMoreActivity's round trip with each confirm-order screen. A confirm screen opened with
 * its detail screen's extras starts the picker for a result, and the picker lists the stub
 * server's items of that kind. Tapping a row finishes the picker with a per-kind result code;
 * handing that back to the confirm screen makes the picked item appear. A final case covers an
 * order detail adding a project. Each test starts a fresh server with a logged-in user; start and
 * row come from IntegralMallTest.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "add" button of the confirm screens: the picker lists the kind, and the tapped item joins the order. */
@RunWith(RobolectricTestRunner.class)
public class AddMoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
        TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * A depth-first search for a TextView whose text equals the string exactly. The loop stops at
     * the first hit, and a view that is neither a match nor a group returns false.
     */
    private static boolean shows(View view, String text) {
        boolean found = view instanceof TextView && text.contentEquals(((TextView) view).getText());
        for (int i = 0; !found && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theTappedItemComesBackWithTheCodeItsCallerChecks() {
        // Each confirm screen with the extras its detail screen gives it.
        Class<?>[] screens = {ConfirmProjectOrderActivity.class, ConfirmProductOrderActivity.class,
                ConfirmPackageOrderActivity.class};
        // Each row holds flat key/value pairs, which the loop below reads two at a time; the
        // "##"-joined values are passed as given.
        String[][] extras = {{"projectid", "1"},
                {"confirmProductBean", "/upload/product/1.png##玻尿酸补水精华液##218.0##1##1",
                        "productdetailactivity_single_id", "single", "shoppingCartIds", ""},
                {"packagedetailactivityid", "/upload/package/1.png##补水焕颜疗程##1280.0##1",
                        "packagedetailactivitytype", "single"}};
        // These three arrays run parallel to screens. They hold the expected row count, the result
        // code the picker should return, and the name of the row at position 1.
        int[] sizes = {6, 5, 3};
        int[] codes = {300, 200, 100};
        String[] picked = {"美白焕肤护理", "氨基酸洁面乳", "舒缓减压疗程"};
        for (int i = 0; i < screens.length; i++) {
            Intent caller = new Intent(RuntimeEnvironment.getApplication(), screens[i]);
            for (int e = 0; e < extras[i].length; e += 2) {
                caller.putExtra(extras[i][e], extras[i][e + 1]);
            }
            Activity confirm = start((Class<? extends Activity>) screens[i], caller);
            confirm.findViewById(R.id.confirmorder_addBtn).performClick();
            // The add button must start the picker for a result. Its intent is reused both to
            // launch AddMoreActivity and to deliver the result back.
            ShadowActivity.IntentForResult asked = shadowOf(confirm).getNextStartedActivityForResult();
            AddMoreActivity more = start(AddMoreActivity.class, asked.intent);
            assertEquals(sizes[i], ((RecyclerView) more.findViewById(R.id.common_rv)).getAdapter().getItemCount());
            // A hidden progress bar in the status view means loading has finished.
            assertFalse(more.findViewById(R.id.status_view_pb).isShown());
            // The picked name must be absent before the result arrives, so the check after the
            // result proves that the result added it.
            assertFalse(shows(confirm.getWindow().getDecorView(), picked[i]));

            View item = row(more, R.id.common_rv, 1);
            // Only product rows show a price; 98.0 is what the stub data gives for row 1.
            if (codes[i] == 200) { // a product row shows the price it hands back
                assertEquals("98.0", ((TextView) item.findViewById(R.id.add_more_price)).getText().toString());
            }
            item.findViewById(R.id.add_more_ll).performClick();
            assertTrue(more.isFinishing());
            assertEquals(codes[i], shadowOf(more).getResultCode());
            // Robolectric does not pass results between activities, so the test hands the picker's
            // code and intent to the confirm screen itself. It then settles so that any request
            // this triggers can finish.
            shadowOf(confirm).receiveResult(asked.intent, codes[i], shadowOf(more).getResultIntent());
            TestEnv.settle();
            assertTrue(picked[i], shows(confirm.getWindow().getDecorView(), picked[i]));
        }

        // An order's detail adds a project to the order: its own code and the project's id.
        AddMoreActivity more = start(AddMoreActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AddMoreActivity.class).putExtra("addmoreactivitytype", "1").putExtra("orderdetail", "add"));
        // With the "orderdetail" extra, a tap answers with code 400 and the project's id in
        // add_project_id. The row at position 2 carries id "3" in the stub data.
        row(more, R.id.common_rv, 2).findViewById(R.id.add_more_ll).performClick();
        assertEquals(400, shadowOf(more).getResultCode());
        assertEquals("3", shadowOf(more).getResultIntent().getStringExtra("add_project_id"));
    }
}
