/*
 * Robolectric tests for the project detail activity, run against a stub server that is started and
 * stopped around each test. `open` passes the id under "projectdetailactivity_id". The tests check
 * the project fields, the service image list, the promise dialog, the comment rows and the booking
 * intent. One test rebinds a comment holder to another row's data to check its views are reset.
 * Others check that a logged-out booking goes to login and that a refused id closes the spinner.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A project's detail page as the home, classify and search lists open it. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    static ProjectDetailActivity open(String id) {
        return start(ProjectDetailActivity.class, new Intent().putExtra("projectdetailactivity_id", id));
    }

    @Test
    public void showsTheProjectPromiseCommentsAndBooks() {
        TestEnv.login("13800000001");
        ProjectDetailActivity page = open("1");
        View screen = page.getWindow().getDecorView();
        assertEquals("【 深层补水护理 】", text(screen, R.id.projectdetails_name));
        assertEquals("VIP: ￥198.0", text(screen, R.id.projectdetails_price));
        assertEquals("市场价: ￥298.0", text(screen, R.id.projectdetails_yuanjia));
        assertEquals("服务时长60分钟", text(screen, R.id.projectdetails_time_1));
        // The count 3 in the content title matches the three items the service image list below
        // must hold.
        assertEquals("服务内容(3)", text(screen, R.id.projectdetails_content));
        assertEquals("为干燥缺水的肌肤深层补水，改善紧绷、起皮，令肌肤水润透亮。", text(screen, R.id.projectdetails_effect));
        RecyclerView images = screen.findViewById(R.id.service_content_rv);
        assertEquals(3, images.getAdapter().getItemCount());
        // Once loading is done, the latest dialog is the spinner, and it must already be closed.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // The ellipsis opens a promise dialog listing six entries; its button is pressed before
        // the comment rows are read.
        screen.findViewById(R.id.projectdetails_ellipsis).performClick();
        Dialog promise = ShadowDialog.getLatestDialog();
        assertTrue(promise.isShowing());
        assertEquals(6, ((ListView) promise.findViewById(R.id.ellipsis_list)).getAdapter().getCount());
        promise.findViewById(R.id.ellipsis_btn).performClick();

        View first = row(page, R.id.project_detail_rv, 2);
        assertEquals("用户评论(4)", text(first, R.id.commoditydetails_num));
        assertEquals("138****0001", text(first, R.id.commentlist_name));
        // Five rows in all; comments occupy positions 2 to 4, so two rows come before them.
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.project_detail_rv)).getAdapter().getItemCount());

        page.findViewById(R.id.projectdetails_buy).performClick();
        Intent book = next();
        assertEquals(ConfirmProjectOrderActivity.class.getName(), book.getComponent().getClassName());
        // Booking hands only the project id, as the string "1", to the confirm screen.
        assertEquals("1", book.getStringExtra("projectid"));
    }

    @Test
    public void aCommentRowBoundAgainShowsNoFormerHeadFootOrImages() {
        ProjectDetailActivity page = open("1");
        // Called only so the list is laid out and holders for positions 2 and 4 exist; its return
        // value is not needed.
        row(page, R.id.project_detail_rv, 2);
        RecyclerView list = page.findViewById(R.id.project_detail_rv);
        // rows 2 to 4: my review (head, an image), a comment with two images, one without (foot)
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(2);
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(4);
        // Binds row 4's data (no head, no images, foot shown) into the holder that showed row 2
        // (head, one image), so any state left from the first bind would show here.
        list.getAdapter().bindViewHolder(first, 4);
        assertEquals("效果不错，就是预约的人有点多。", text(first.itemView, R.id.commentlist_content));
        assertEquals(View.GONE, first.itemView.findViewById(R.id.detail_item_head).getVisibility());
        assertEquals(View.VISIBLE, first.itemView.findViewById(R.id.detail_item_foot).getVisibility());
        RecyclerView.Adapter images = ((RecyclerView) first.itemView.findViewById(R.id.commentlist_rv)).getAdapter();
        // Either no image adapter or an empty one counts as showing no former images.
        assertTrue(images == null || images.getItemCount() == 0);
        // The reverse case: the holder that showed the foot for row 4 must hide it when bound to
        // the middle row 3.
        list.getAdapter().bindViewHolder(last, 3);
        assertEquals(View.GONE, last.itemView.findViewById(R.id.detail_item_foot).getVisibility());
    }

    @Test
    public void loggedOutBookingAsksToLogIn() {
        // Logged out, so the buy tap must start login instead of the confirm screen.
        ProjectDetailActivity page = open("2");
        page.findViewById(R.id.projectdetails_buy).performClick();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void anIdTheServerRefusesClosesTheSpinner() {
        open("x"); // the server refuses both the detail and the comments
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
