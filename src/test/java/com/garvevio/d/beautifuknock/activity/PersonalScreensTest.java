/*
 * Checks several personal screens, each against a fresh stub server. The tracking list must colour
 * its first row and keep its step order. Each of the four share buttons must pass platform, text,
 * url and callback to the share helper. The balance list must show the logged-in user's entries
 * with signs, and the brand pager must have three pages. The photoelectric screen must open a web
 * page, and must validate and then store a booking. Share results are read from
 * OnekeyShare.lastShown and booking results from the server's store.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.dialoglibrary.CommonDialog;
import com.garvevio.d.dialoglibrary.ShareRuleDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import stubserver.PersonalApi;
import stubserver.StubServer;

import static com.garvevio.d.beautifuknock.activity.AccountTest.toast;
import static com.garvevio.d.beautifuknock.activity.AccountTest.type;
import static com.garvevio.d.beautifuknock.activity.MessageTest.row;
import static com.garvevio.d.beautifuknock.activity.MessageTest.text;
import static com.garvevio.d.beautifuknock.activity.SettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Delivery tracking, share for rewards, balance details, brand selection and the photoelectric centre. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    @Test
    public void trackingHighlightsTheLatestStep() {
        // No login and no extras: the tracking rows expected here need neither.
        LogisticsActivity logistics = Robolectric.setupActivity(LogisticsActivity.class);
        TextView latest = row(logistics, R.id.rv_logistics, 0).findViewById(R.id.logistics_content);
        assertEquals("已签收!", latest.getText().toString());
        // The first row is the latest step and is coloured yellow_12; a change in row order would
        // break both asserts.
        assertEquals(logistics.getResources().getColor(R.color.yellow_12), latest.getCurrentTextColor());
        assertEquals("【南昌市】商家已发货", text(row(logistics, R.id.rv_logistics, 5), R.id.logistics_content));
    }

    @Test
    public void shareButtonsHandTheContentToTheirPlatform() {
        ShareGiftsActivity gifts = Robolectric.setupActivity(ShareGiftsActivity.class);
        gifts.findViewById(R.id.sharegifts_rule).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareRuleDialog);

        List<String> platforms = Arrays.asList("Wechat", "WechatMoments", "QQ", "ShortMessage");
        int[] buttons = {R.id.sharegifts_wx, R.id.sharegifts_pyq, R.id.sharegifts_qq, R.id.sharegifts_dx};
        for (int i = 0; i < buttons.length; i++) {
            gifts.findViewById(buttons[i]).performClick();
            // lastShown is overwritten by each share, so it is read right after each click, before
            // the next click replaces it.
            OnekeyShare share = OnekeyShare.lastShown;
            assertEquals(platforms.get(i), share.getPlatform());
            assertTrue(share.getText().contains("http://www.download-page.example/app/down.jsp"));
            assertNotNull(share.getCallback());
            // The first three platforms get the title and link as separate fields; the fourth
            // carries the link only inside its text and has no url.
            if (i < 3) {
                assertEquals("美丽敲敲门", share.getTitle());
                assertEquals("http://www.download-page.example/app/down.jsp", share.getUrl());
            } else {
                assertNull(share.getUrl());
            }
        }
    }

    @Test
    public void balanceDetailsListTheUsersMoneyMoves() {
        TestEnv.login("13800000001");
        BalanceDetailsActivity balance = Robolectric.setupActivity(BalanceDetailsActivity.class);
        TestEnv.settle();
        View spent = row(balance, R.id.balance_rv, 0);
        assertEquals("消费", text(spent, R.id.balancedetailed_name));
        // Amounts keep one decimal place and carry a sign: minus for spending, plus for money
        // coming in.
        assertEquals("-500.0", text(spent, R.id.balancedetailed_money));
        assertEquals("项目订单 面部深层清洁", text(spent, R.id.balancedetailed_hint));
        assertEquals("+1000.0", text(row(balance, R.id.balance_rv, 1), R.id.balancedetailed_money));
    }

    @Test
    public void brandPagesAndPhotoelectricBooking() {
        HomeSelectActivity brands = Robolectric.setupActivity(HomeSelectActivity.class);
        assertEquals(3, ((ViewPager) brands.findViewById(R.id.home_select_vp)).getAdapter().getCount());

        PhotoelectricityActivity centre = Robolectric.setupActivity(PhotoelectricityActivity.class);
        centre.findViewById(R.id.photoelectricity_btn2).performClick();
        Intent web = next();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The title arrives inside a bundle extra named "bundle", not as a top-level extra.
        assertEquals("超声刀", web.getBundleExtra("bundle").getString("title"));

        type(centre, R.id.photoelectricity_name, "刘女士");
        // Ten digits fail the phone format check with a toast; the eleven-digit number that
        // follows passes and books.
        type(centre, R.id.photoelectricity_phone, "1391234567");
        centre.findViewById(R.id.photoelectricity_sumbit).performClick();
        assertEquals("手机格式不正确!", toast());
        type(centre, R.id.photoelectricity_phone, "13912345678");
        centre.findViewById(R.id.photoelectricity_sumbit).performClick();
        TestEnv.settle();
        assertEquals("预约成功!", toast());
        // Success shows both a toast and the common dialog, whose hint text is read through
        // CommonDialog.getHint.
        assertEquals("预约成功", ((CommonDialog) ShadowDialog.getLatestDialog()).getHint().getText().toString());
        // The booking is read from the server store's lightBookings list, so the name and phone
        // are checked as the server received them.
        PersonalApi.LightBooking booking = server.store().<PersonalApi.LightBooking>list("lightBookings").get(0);
        assertEquals("刘女士 13912345678", booking.name + " " + booking.phone);
    }
}
