/*
 * Drives the wallet and recharge screens under Robolectric against a stub server that each test
 * starts and stops, logged in as one test account. The helpers chain the screens: meTab opens the
 * main screen on the fifth tab, wallet clicks the wallet entry there and starts the activity from
 * the intent that click recorded, and smallList goes on through the small-recharge dialog. Each
 * start reads next(), so the click that records an intent must come before the start that uses it.
 * Tests change the stub user's rank or read the stub's stored recharge bills to check what the
 * screens sent.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.Payments;
import stubserver.StubServer;
import stubserver.User;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet from the "me" tab, the recharge cards per rank and buying one with gifts, a beautician and a pay way. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Kept so tests can read the stub store's rechargeBills list.
     */
    private StubServer server;
    private User user;

    @Before
    public void setUp() throws Exception {
        server = TestEnv.startServer();
        // The returned User is the stub's record for the account; changing its fields, such as
        // rank, changes what the screens load when they are opened later.
        user = TestEnv.login("13800000001");
    }

    @After
    public void tearDown() {
        // Stopped after every test, so each test gets the server that its own setUp started.
        TestEnv.stopServer();
    }

    /** MainActivity on the "me" tab, as a tap on the fifth tab (or the launch intent's extra) leaves it. */
    static MainActivity meTab(Intent intent) {
        MainActivity main = start(MainActivity.class, intent);
        ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(4).performClick();
        // Lets the tab's requests finish before any caller reads its views.
        TestEnv.settle();
        return main;
    }

    private static MyWalletActivity wallet() {
        // The click only records an intent; start then builds MyWalletActivity from that recorded
        // intent, so the wallet gets whatever extras the entry put there.
        meTab(null).findViewById(R.id.center_wallet).performClick();
        return start(MyWalletActivity.class, next());
    }

    private static RechargeListActivity smallList(MyWalletActivity wallet) {
        wallet.findViewById(R.id.wallet_small).performClick();
        // The small-recharge button opens a dialog rather than a screen; its title is checked
        // first, so a wrong dialog fails here, and only its confirm button leads on to
        // RechargeListActivity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("小额充值", text(dialog.getWindow().getDecorView(), R.id.phone_hint));
        dialog.findViewById(R.id.phone_confirm).performClick();
        return start(RechargeListActivity.class, next());
    }

    private static int count(android.app.Activity activity, int list) {
        // Counts the rows that the adapter holds, not the rows laid out on screen.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void walletShowsBalanceAndVipAndOpensListsAndDetails() {
        View me = meTab(null).getWindow().getDecorView();
        // The balance is "￥" followed by the stub's double value, so 500 reads "￥500.0", the same
        // on the tab and in the wallet.
        assertEquals("￥500.0", text(me, R.id.center_balance));
        MyWalletActivity wallet = wallet();
        View screen = wallet.getWindow().getDecorView();
        assertEquals("￥500.0", text(screen, R.id.wallet_balance));
        assertEquals("VIP1", text(screen, R.id.wallet_vip));
        assertEquals(View.GONE, screen.findViewById(R.id.wallet_hint).getVisibility());
        // At rank 1 the first small card costs 200.0; smallListKeepsToTheUsersRank checks that
        // rank 2 gets a card at 500.0 instead.
        assertEquals("200.0", text(row(smallList(wallet), R.id.rechargelist_rv, 0), R.id.rechargelist_price));
        wallet.findViewById(R.id.wallet_recharge).performClick();
        // Only the recorded intent is checked here;
        // cardsForTheRankWithDiscountAndGiftsOpenTheirDetail opens the list itself.
        assertEquals("mWallet_recharge", next().getStringExtra("RechargeListActivity"));
        wallet.findViewById(R.id.head_function).performClick();
        assertEquals(BalanceDetailsActivity.class.getName(), next().getComponent().getClassName());

        // The rank changes on the stub user and a new wallet is opened, because the first wallet
        // already shows the rank-1 values.
        user.rank = 0;
        screen = wallet().getWindow().getDecorView();
        assertEquals("VIP0", text(screen, R.id.wallet_vip));
        // At rank 0 the hint shows, the small-recharge entry is hidden and the recharge button
        // reads 我要充值.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.wallet_hint).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.wallet_small).getVisibility());
        assertEquals("我要充值", text(screen, R.id.wallet_recharge));
    }

    @Test
    public void cardsForTheRankWithDiscountAndGiftsOpenTheirDetail() {
        wallet().findViewById(R.id.wallet_recharge).performClick();
        RechargeListActivity list = start(RechargeListActivity.class, next());
        // Rank 1 gets three cards; row 1 is the second card, whose id 2 is what the detail intent
        // carries.
        assertEquals(3, count(list, R.id.rechargelist_rv));
        View card = row(list, R.id.rechargelist_rv, 1);
        assertEquals("充值3000.0送特权", text(card, R.id.rechargelist_money));
        // The discount and gift lines are read only after the card has been clicked.
        card.findViewById(R.id.rechargelist_card).performClick();
        assertEquals("项目、套餐享受9.0折扣价", text(card, R.id.rechargelist_discount));
        assertEquals("赠送护理套装,任选2件", text(card, R.id.rechargelist_giveaway));
        card.findViewById(R.id.rechargelist_exchange_btn).performClick();
        Intent detail = next();
        assertEquals(RechargeDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("recharge_id", 0));
    }

    @Test
    public void smallListKeepsToTheUsersRank() {
        // At rank 2 the small list keeps to a single card priced 500.0.
        user.rank = 2;
        RechargeListActivity list = smallList(wallet());
        assertEquals(1, count(list, R.id.rechargelist_rv));
        assertEquals("500.0", text(row(list, R.id.rechargelist_rv, 0), R.id.rechargelist_price));
    }

    private RechargeDetailsActivity detail(int card) {
        // Starts the detail directly with a card id, skipping the list; card 2 is the "V2会员卡" at
        // ￥3000.0 that allows two gifts.
        return start(RechargeDetailsActivity.class, new Intent().putExtra("recharge_id", card));
    }

    private static CheckBox gift(RechargeDetailsActivity detail, int position) {
        CheckBox box = (CheckBox) row(detail, R.id.rechargedetails_giveaways, position);
        // Each call clicks the box, so a second call on the same row toggles it back; the box
        // comes back in its state after the click.
        box.performClick();
        return box;
    }

    private List<Map<String, Object>> bills() {
        // The test reads bills by index, bill 0 from the first confirm and bill 1 from the second.
        return server.store().list("rechargeBills");
    }

    @Test
    public void detailChoosesGiftsAndBeauticianAlipayFailsWeChatLandsOnMeTab() {
        RechargeDetailsActivity detail = detail(2);
        View screen = detail.getWindow().getDecorView();
        assertEquals("V2会员卡", text(screen, R.id.rechargedetails_name));
        assertEquals("￥3000.0", text(screen, R.id.rechargedetails_money));
        // Card 2 allows two gifts, so the first two clicks check their boxes and the third is
        // refused and stays unchecked.
        assertTrue(gift(detail, 0).isChecked() && gift(detail, 1).isChecked());
        assertFalse(gift(detail, 2).isChecked());

        detail.findViewById(R.id.rechargedetails_technician_ll).performClick();
        ShadowActivity shadow = shadowOf(detail);
        // The pending result request is taken before the list is started, so its intent can be
        // handed back to receiveResult below.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        TechnicianListActivity technicians = start(TechnicianListActivity.class, next());
        // Row 1 is the second beautician, whose pick gives the hint 2号技师 and beauticianId 2 in the
        // bill.
        row(technicians, R.id.tech_list_xrv, 1).findViewById(R.id.technicianlist_btn).performClick();
        ShadowActivity picked = shadowOf(technicians);
        // The list's result code and intent are fed back to the detail by hand, so the detail's
        // result handler sets the beautician hint.
        shadow.receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        assertEquals("2号技师", text(screen, R.id.rechargedetails_technician_hint));

        // With the default pay way the confirm writes bill 0, but the bill stays unpaid and no
        // screen is started.
        detail.findViewById(R.id.rechargedetails_confirm).performClick();
        TestEnv.settle();
        assertEquals(false, bills().get(0).get("paid"));
        assertNull(next());

        // prb2 selects the other pay way, the one the test name calls WeChat; the second confirm
        // adds bill 1 with the chosen gifts and beautician.
        detail.findViewById(R.id.rechargedetails_prb2).performClick();
        detail.findViewById(R.id.rechargedetails_confirm).performClick();
        TestEnv.settle();
        Map<String, Object> bill = bills().get(1);
        assertEquals(2, ((List<?>) bill.get("gifts")).size());
        assertEquals(2, bill.get("beauticianId"));
        // WeChat answers the app's pay entry with a success, as the WeChat app does.
        PayResp resp = new PayResp();
        // send turns the response into an intent aimed at the app's WXPayEntryActivity;
        // Robolectric records it instead of delivering it, so the entry is started from next()
        // below.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = detail.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(detail, args);
        // The token extra is added as the WeChat app adds it when it launches the entry; the SDK's
        // intent handling looks for it before reading the response.
        WXPayEntryActivity entry = start(WXPayEntryActivity.class, next().putExtra("wx_token_key", "com.tencent.mm.openapi.token"));
        assertEquals("支付成功!", text(entry.getWindow().getDecorView(), R.id.pay_result_tv));
        // The entry only shows success; the balance changes once the server is told that the
        // bill's payNo was paid.
        assertTrue(Payments.notifyPaid(server, (String) bill.get("payNo")));
        MainActivity main = start(MainActivity.class, next());
        // The entry then starts MainActivity, which opens on its fifth tab.
        assertTrue(((RadioButton) ((RadioGroup) main.findViewById(R.id.main_rg)).getChildAt(4)).isChecked());
        // 500 before plus the 3000 card gives 3500, and the rank moves from VIP1 to VIP2.
        assertEquals("￥3500.0", text(main.getWindow().getDecorView(), R.id.center_balance));
        assertEquals("VIP2", text(main.getWindow().getDecorView(), R.id.center_vip));
    }

    @Test
    public void giftsMustMatchTheAllowedNumber() {
        RechargeDetailsActivity detail = detail(2);
        gift(detail, 0);
        // One gift out of two allowed: the confirm shows the toast below and writes no bill.
        detail.findViewById(R.id.rechargedetails_confirm).performClick();
        TestEnv.settle();
        assertEquals("请选择2件赠品!", ShadowToast.getTextOfLatestToast());
        assertTrue(bills().isEmpty());
        gift(detail, 1);
        // Rows 0 and 1 are checked and the limit is reached, so the click on row 2 is refused.
        assertFalse(gift(detail, 2).isChecked());
        // Unchecking row 0 frees a place, so row 2 can now be checked.
        gift(detail, 0);
        assertTrue(gift(detail, 2).isChecked());
        detail.findViewById(R.id.rechargedetails_confirm).performClick();
        TestEnv.settle();
        List<?> gifts = (List<?>) bills().get(0).get("gifts");
        // The bill keeps the checked gifts in row order, so rows 1 and 2 give ids 4 and 5.
        assertEquals(4, ((Map<?, ?>) gifts.get(0)).get("id"));
        assertEquals(5, ((Map<?, ?>) gifts.get(1)).get("id"));
    }
}
