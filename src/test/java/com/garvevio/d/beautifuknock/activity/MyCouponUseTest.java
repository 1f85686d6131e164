/*
 * Opens the coupon-use page with no extras under Robolectric, with no stub server started, and
 * checks the fixed question-and-answer list it shows. The checks cover the title, the five rows,
 * the first row's question and the start of its answer, and a footer view that is hidden on the
 * first row and shown on the fifth. Rows are read through IntegralMallTest.row, which lays the
 * list out before returning a row.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponUseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The coupon use page (opened from my coupons with no extras): the questions, the footer under the last. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponUseTest {

    @Test
    public void showsQuestionsAndAnswersWithFooterLast() {
        // setupActivity takes the page through create, start and resume, so the adapter is filled
        // before any assert reads it.
        MyCouponUseActivity page = Robolectric.setupActivity(MyCouponUseActivity.class);
        assertEquals("优惠券使用说明", text(page.getWindow().getDecorView(), R.id.head_title));
        assertEquals(5, ((RecyclerView) page.findViewById(R.id.my_coupon_use_rv)).getAdapter().getItemCount());
        View first = row(page, R.id.my_coupon_use_rv, 0);
        assertEquals("Q:优惠券是否可以叠加使用？", text(first, R.id.coupon_use_tv_q));
        assertTrue(text(first, R.id.coupon_use_tv_a).startsWith("A:一个订单最多只能使用1张优惠券"));
        assertEquals(View.GONE, first.findViewById(R.id.coupon_use_tv_foot).getVisibility());
        // Index 4 is the last of the five rows counted above; if the count changes, this index
        // must change with it.
        assertEquals(View.VISIBLE, row(page, R.id.my_coupon_use_rv, 4).findViewById(R.id.coupon_use_tv_foot).getVisibility());
    }
}
