/*
 * Checks claiming the new-user coupon from the home page, and the my-coupons page from the me tab:
 * its tab counts, giving a coupon to a friend and the how-to-use link. A stub server is started
 * and logged in per test, and the static coupon cache is cleared before and after each test.
 * newUserCoupon and myCoupons open pages the way a user does. tabs and unused read the tab titles
 * and the unused names into strings, and give runs the gift dialog. The claim tests open pages
 * before a claim lands to see the server refuse a second one.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponActivity;
import com.garvevio.d.beautifuknock.activity.coupon.MyCouponUseActivity;
import com.garvevio.d.beautifuknock.activity.coupon.NewUserGetCouponActivity;
import com.garvevio.d.beautifuknock.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Coupon;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The new-user coupon from the home page, and my coupons from the "me" tab: tabs, giving one to a friend. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Kept so the gift test can read the store's coupons afterwards.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        TestEnv.login("13800000001");
        // My coupons keeps its list in a static until the page is destroyed, which these tests don't do.
        AppConstants.COUPONBEAN = null;
    }

    @After
    public void tearDown() {
        // Cleared again so a cached list doesn't carry into other test classes.
        AppConstants.COUPONBEAN = null;
        TestEnv.stopServer();
    }

    /** The new-user coupon page as the home page's coupon entry opens it. */
    private static NewUserGetCouponActivity newUserCoupon() {
        // The home page's coupon entry only starts an intent, which is built into the coupon page.
        start(MainActivity.class, null).findViewById(R.id.home_coupon).performClick();
        return start(NewUserGetCouponActivity.class, next());
    }

    private static MyCouponActivity myCoupons() {
        // The me tab's coupon entry opens my coupons from the next started intent.
        WalletTest.meTab(null).findViewById(R.id.center_coupon).performClick();
        return start(MyCouponActivity.class, next());
    }

    private static String tabs(MyCouponActivity page) {
        // Titles are joined by single spaces with none trailing, giving for example "未使用4 已使用1
        // 已过期1".
        TabLayout tabs = page.findViewById(R.id.coupon_tabLayout);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.append(tabs.getTabAt(i).getText()).append(i < tabs.getTabCount() - 1 ? " " : "");
        }
        return titles.toString();
    }

    /** The names on the unused tab. */
    private static String unused(MyCouponActivity page) {
        // Reads every row of the list found by common_rv in turn; an empty list gives "".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < ((RecyclerView) page.findViewById(R.id.common_rv)).getAdapter().getItemCount(); i++) {
            names.append(text(row(page, R.id.common_rv, i), R.id.coupon_name)).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void newUserCouponClaimedOnceThenClaimedAndInMyCoupons() {
        // With user_id 0 the page sends the user to login and finishes itself.
        SPUtils.put("user_id", 0);
        NewUserGetCouponActivity page = newUserCoupon();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // After logging in again the claim succeeds.
        TestEnv.login("13800000001");
        page = newUserCoupon();
        page.findViewById(R.id.rookiecoupon_btn).performClick();
        TestEnv.settle();
        assertEquals("领取成功!", ShadowToast.getTextOfLatestToast());
        page = newUserCoupon();
        // Reopened after claiming, the button offers to show the coupons, and clicking it opens my
        // coupons with the new-user coupon last.
        assertEquals("领取成功,查看优惠券!", text(page.getWindow().getDecorView(), R.id.rookiecoupon_btn));
        page.findViewById(R.id.rookiecoupon_btn).performClick();
        MyCouponActivity mine = start(MyCouponActivity.class, next());
        assertTrue(unused(mine).endsWith("新人专享券"));
    }

    @Test
    public void claimingTwiceIsRefused() {
        // Both pages load before either claims, so the second still offers the claim and the
        // server refuses it.
        NewUserGetCouponActivity first = newUserCoupon();
        NewUserGetCouponActivity second = newUserCoupon();
        first.findViewById(R.id.rookiecoupon_btn).performClick();
        TestEnv.settle();
        second.findViewById(R.id.rookiecoupon_btn).performClick();
        TestEnv.settle();
        assertEquals("您已领取过新人优惠券", ShadowToast.getTextOfLatestToast());
        // The one successful claim raises the unused count from four to five.
        assertEquals("未使用5 已使用1 已过期1", tabs(myCoupons()));
    }

    /** Opens the row's explanation and gives the coupon to the account in the friend dialog. */
    private static void give(MyCouponActivity page, int position, String account) {
        // Opening the explanation first shows the use button, which opens the friend dialog for a
        // gift coupon.
        View coupon = row(page, R.id.common_rv, position);
        coupon.findViewById(R.id.coupon_ll).performClick();
        coupon.findViewById(R.id.coupon_use).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_hint_2)).setText(account);
        // TestEnv.settle runs after confirming so callers see the server's toast.
        dialog.findViewById(R.id.phone_confirm).performClick();
        TestEnv.settle();
    }

    @Test
    public void myCouponsTabsGiveToAFriendAndHowToUse() {
        MyCouponActivity page = myCoupons();
        assertEquals("未使用4 已使用1 已过期1", tabs(page));
        assertEquals("项目立减券 闺蜜专享券 产品立减券 指定项目券", unused(page));
        // Position 1 is "闺蜜专享券"; after giving it the unused count drops from four to three and its
        // name leaves the list.
        give(page, 1, "13800000002");
        assertEquals("赠送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("未使用3 已使用1 已过期1", tabs(page));
        assertEquals("项目立减券 产品立减券 指定项目券", unused(page));
        // The header's function view opens the how-to-use page.
        page.findViewById(R.id.head_function).performClick();
        assertEquals(MyCouponUseActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aRowOpenedForAPlainCouponAndBoundToTheGiftCouponCanGiveIt() {
        MyCouponActivity page = myCoupons();
        // Row 0 is opened, then its holder is rebound to position 1 as scrolling would.
        View first = row(page, R.id.common_rv, 0);
        first.findViewById(R.id.coupon_ll).performClick();
        RecyclerView list = page.findViewById(R.id.common_rv);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(first), 1);
        assertEquals("闺蜜专享券", text(first, R.id.coupon_name));
        // Rebinding closes the explanation, and opening it again shows the use button for the gift
        // coupon.
        assertEquals(View.GONE, first.findViewById(R.id.coupon_explain).getVisibility());
        first.findViewById(R.id.coupon_ll).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.coupon_use).getVisibility());
        first.findViewById(R.id.coupon_use).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.phone_hint_2)).setText("13800000002");
        dialog.findViewById(R.id.phone_confirm).performClick();
        TestEnv.settle();
        assertEquals("赠送成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("项目立减券 产品立减券 指定项目券", unused(page));
    }

    @Test
    public void giftToAShortOrUnknownAccountIsRefused() {
        MyCouponActivity page = myCoupons();
        // Seven digits fail the length check before any server call.
        give(page, 1, "1380000");
        assertEquals("邀请闺蜜账号长度不正确!", ShadowToast.getTextOfLatestToast());
        // An eleven-digit account the server doesn't know is refused.
        give(page, 1, "13900009999");
        assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
        // Neither refusal changes the tabs or removes the gift coupon, and every stored coupon
        // keeps clientId 1.
        assertEquals("未使用4 已使用1 已过期1", tabs(page));
        assertTrue(unused(page).contains("闺蜜专享券"));
        for (Coupon coupon : server.store().<Coupon>list("coupons")) {
            assertEquals(1, coupon.clientId);
        }
    }
}
