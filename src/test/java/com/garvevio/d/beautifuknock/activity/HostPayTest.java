/*
 * Drives the app's order and payment screens under Robolectric against the stub server, using the
 * helpers and the server field inherited from OrderSteps. Each purchase goes from a detail page or
 * the cart, through the confirm page, to PaymentActivity. The tests then read the outcome in two
 * places: the result screen and the first entry of the server's bills store. For packages, the
 * test builds WeChat's PayResp itself and sends it through the SDK's message channel, so
 * WXPayEntryActivity receives it as it would from WeChat. The last test installs a package with
 * WeChat's certificate and checks that WeChat's refresh broadcast makes the app send its
 * registration.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.address.AddressActivity;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.detail.ProductDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianListActivity;
import com.garvevio.d.beautifuknock.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubserver.Payments;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Buying products (Alipay, left unpaid) and packages (WeChat, whose part the test plays); WeChat's registration. */
@RunWith(RobolectricTestRunner.class)
public class HostPayTest extends OrderSteps {
    /** The certificate WeChat is signed with, as the SDK checks it before it talks to WeChat. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b3009060355040613023836"
            + "31123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c"
            + "54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a30380603"
            + "55040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e74204365"
            + "6e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d343130313131313433"
            + "3933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713"
            + "085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e292043"
            + "6f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f752052657365617263"
            + "6820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a"
            + "864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d6"
            + "0cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8ba"
            + "d12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e9302"
            + "03010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce5458"
            + "42d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9"
            + "d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b8914"
            + "99";
    /**
     * Robolectric's application, used to build intents, reach the package manager and send or
     * inspect broadcasts.
     */
    private Application app;
    /**
     * The stub server's record for the logged-in customer; the WeChat path reads its balance to
     * show that pressing pay did not take money from the wallet.
     */
    private User user;

    /**
     * Runs before every test, so each test starts logged in as the same customer and places its
     * orders on that account.
     */
    @Before
    public void logIn() {
        app = RuntimeEnvironment.getApplication();
        user = TestEnv.login("13800000001");
    }

    /**
     * The server's live bills list; the tests read index 0 as the bill of the order they just
     * placed.
     */
    private List<Map<String, Object>> bills() {
        return server.store().list("bills");
    }

    /** Picks the address, pays by Alipay (whose stand-in leaves the bill unpaid) and returns the result page. */
    private static PayResultActivity payByAlipay(ConfirmProductOrderActivity page, String money) {
        // Goes through AddressActivity and takes the list's row 0; the name assertion then proves
        // the chosen address filled in the customer.
        pick(page, R.id.confirmorder_address, AddressActivity.class, R.id.address_rv, 0, R.id.address_ll);
        assertEquals("顾客姓名:小美", text(page, R.id.confirmorder_name));
        // The first pay option is Alipay; submitting with it starts PaymentActivity, which next()
        // pops and start() sets up.
        click(page, R.id.zhifu_prb1);
        click(page, R.id.confirmorder_submit);
        PaymentActivity payment = start(PaymentActivity.class, next());
        // The total is compared as text, so it must be written the way Double.toString writes it,
        // for example "208.0" rather than "208".
        assertEquals(money, text(payment, R.id.payment_total));
        click(payment, R.id.payment_btn);
        // Polls for up to five seconds of wall time, settling each round, because the Alipay
        // answer arrives from another thread and the result page's intent only appears after it;
        // if nothing comes, result stays null.
        Intent result = null;
        for (long end = System.currentTimeMillis() + 5000; result == null && System.currentTimeMillis() < end; ) {
            TestEnv.settle(); // PayUtils answers from its own thread
            result = next();
        }
        return start(PayResultActivity.class, result);
    }

    @Test
    public void productsFromTheirPageAlipayLeavesThemUnpaid() {
        // The product id "1" travels under the extra key this detail page reads.
        Intent intent = new Intent(app, ProductDetailActivity.class).putExtra("productdetailactivity_id_home", "1");
        click(start(ProductDetailActivity.class, intent), R.id.projectdetails_buy);
        ConfirmProductOrderActivity page = start(ConfirmProductOrderActivity.class, next());
        click(page, R.id.confirmorder_methodView);
        // The delivery dialog is the latest one the method view opened; mode 1 and then the
        // confirm button set the hint checked below.
        Dialog delivery = ShadowDialog.getLatestDialog();
        delivery.findViewById(R.id.delivery_mode_1).performClick();
        delivery.findViewById(R.id.delivery_btn).performClick();
        assertEquals("邮费到付", text(page, R.id.confirmorder_method_hint));
        // The inherited coupon helper applies a coupon; the hint confirms which one was applied.
        coupon(page);
        assertEquals("产品立减券", text(page, R.id.confirmorder_coupon_hint));

        PayResultActivity result = payByAlipay(page, "208.0"); // 218 less 10
        assertEquals("支付失败!", text(result, R.id.pay_result_tv));
        assertEquals("重新支付", text(result, R.id.pay_result_btn_again));
        assertEquals("返回主页面", text(result, R.id.pay_result_btn_look));
        // The "back to main" button starts MainActivity, and started() reports the class name of
        // that started activity.
        click(result, R.id.pay_result_btn_look);
        assertEquals(MainActivity.class.getName(), started());
        // The failed Alipay attempt still leaves a bill on the server, marked unpaid.
        assertEquals(false, bills().get(0).get("paid"));
    }

    @Test
    public void productsFromTheCart() throws IOException {
        // Puts two of product 2 into the server-side cart before the cart page opens, so
        // ShoppingActivity loads it from the server.
        post("goods/shoppingCartManager/add", "productId", "2", "num", "2");
        click(start(ShoppingActivity.class, null), R.id.shoppingcart_btn);
        ConfirmProductOrderActivity page = start(ConfirmProductOrderActivity.class, next());
        // Two of one product form a single row, since the quantity lives in the row.
        assertEquals(1, count(page, R.id.confirmorder_rv));
        assertEquals("支付失败!", text(payByAlipay(page, "196.0"), R.id.pay_result_tv));
    }

    /** Orders packages 1 and 2 with beautician 1, pays by WeChat and hands back WeChat's answer. */
    private WXPayEntryActivity packagesByWeChat(int errCode) {
        // Starts from package 1; package 2 is added later from AddMoreActivity.
        Intent intent = new Intent(app, PackageDetailActivity.class).putExtra("package_id", "1");
        click(start(PackageDetailActivity.class, intent), R.id.projectdetails_buy);
        ConfirmPackageOrderActivity page = start(ConfirmPackageOrderActivity.class, next());
        ImageView picture = row(page, R.id.confirmorder_rv, 0).findViewById(R.id.package_item_iv);
        // Waits up to five seconds for Glide to deliver the picture, because an empty ImageView
        // would fail the assertion below.
        for (long end = System.currentTimeMillis() + 5000; picture.getDrawable() == null && System.currentTimeMillis() < end; ) {
            TestEnv.settle(); // Glide loads the package's picture from the server
        }
        assertNotNull(picture.getDrawable());
        // Taking row 1 from AddMoreActivity adds a second package, so the confirm list grows to
        // two rows.
        pick(page, R.id.confirmorder_addBtn, AddMoreActivity.class, R.id.common_rv, 1, R.id.add_more_ll);
        assertEquals(2, count(page, R.id.confirmorder_rv));
        // Sums the two listed prices, dropping each text's first character before parsing; a row
        // whose text is one symbol followed by 1280 contributes 1280.0.
        double listed = 0;
        for (int i = 0; i < 2; i++) {
            listed += Double.parseDouble(((TextView) row(page, R.id.confirmorder_rv, i).findViewById(R.id.package_item_tv2))
                    .getText().toString().substring(1));
        }
        pick(page, R.id.confirmorder_technician, TechnicianListActivity.class, R.id.tech_list_xrv, 0, R.id.technicianlist_btn);
        assertEquals("1号技师", text(page, R.id.confirmorder_technician_hint));
        click(page, R.id.zhifu_prb2);
        click(page, R.id.confirmorder_submit);
        PaymentActivity payment = start(PaymentActivity.class, next());
        // String.valueOf on the double sum gives "2160.0" for 1280 + 880, which must match the
        // payment page's text exactly.
        assertEquals(String.valueOf(listed), text(payment, R.id.payment_total)); // 1280 + 880, as listed
        click(payment, R.id.payment_btn);
        // After pressing pay with WeChat chosen, the bill exists but is unpaid, and the wallet
        // still reads 500.0.
        assertEquals(false, bills().get(0).get("paid"));
        assertEquals(500.0, user.balance, 0.001);

        // WeChat's part: its answer sent to the app's pay entry as WeChat sends it
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The response carries the bill's payNo as its prepay id, linking WeChat's answer to this
        // order.
        resp.prepayId = (String) bills().get(0).get("payNo");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.content = "weixin://sendresp";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        return start(WXPayEntryActivity.class, next());
    }

    @Test
    public void packagesPaidByWeChat() {
        WXPayEntryActivity result = packagesByWeChat(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功!", text(result, R.id.pay_result_tv));
        // The paid flag is asserted only after Payments.notifyPaid tells the server, using the
        // bill's payNo, as WeChat's pay host would.
        Payments.notifyPaid(server, (String) bills().get(0).get("payNo")); // as WeChat's pay host tells the server
        assertEquals(true, bills().get(0).get("paid"));
    }

    @Test
    public void packagesCancelledInWeChat() {
        WXPayEntryActivity result = packagesByWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("支付失败!", text(result, R.id.pay_result_tv));
        // "Pay again" finishes the entry activity, and the bill stays unpaid.
        click(result, R.id.pay_result_btn_again);
        assertEquals(true, result.isFinishing());
        assertEquals(false, bills().get(0).get("paid"));
    }

    @Test
    public void weChatsRefreshBroadcastRegistersTheApp() {
        // WeChat's package is installed with the certificate above, so the SDK's signature check
        // on WeChat passes inside Robolectric.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        shadowOf(app.getPackageManager()).installPackage(weChat);
        // Idling the main looper delivers the refresh broadcast to the app's receiver, which
        // answers with its own broadcast.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        ShadowLooper.idleMainLooper();
        String registered = null;
        // Scans every broadcast sent and keeps the content of the last register action; if none
        // was sent, registered stays null and the assertion fails.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                registered = sent.getStringExtra("_mmessage_content");
            }
        }
        // The registration content carries the app id the app is configured with.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registered);
    }
}
