/*
 * Opens the package detail page for a given package id against the stub server. The first test
 * checks the header texts, the project list, and the order page that the buy button starts,
 * including its two string extras. The second test checks that the loading dialog is dismissed in
 * two cases: when the server has no such package, and when the server is down, which also shows
 * the network error toast. Each test gets a fresh server from setUp, and tearDown stops it.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.detail.PackageDetailActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A package's detail page: details, the projects it holds, buy. */
@RunWith(RobolectricTestRunner.class)
public class PackageDetailTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    @Test
    public void showsThePackageItsProjectsAndBuys() {
        TestEnv.login("13800000001");
        // The id travels as the string extra package_id; the expected texts below are the stub
        // server's data for id 2.
        PackageDetailActivity page = start(PackageDetailActivity.class, new Intent().putExtra("package_id", "2"));
        View screen = page.getWindow().getDecorView();
        assertEquals("【 舒缓减压疗程 】", text(screen, R.id.projectdetails_name));
        assertEquals("市场价: ￥880.0", text(screen, R.id.projectdetails_price));
        assertEquals("服务内容(2)", text(screen, R.id.projectdetails_content));
        // The names line pairs each project with its count, ×3 and ×1, while the content line
        // counts two projects.
        assertEquals("肩颈舒缓按摩×3、精油全身SPA×1", text(screen, R.id.projectdetails_names));
        RecyclerView projects = screen.findViewById(R.id.service_content_rv);
        projects.measure(0, 0);
        // A height of 300 must still fit the second row, because position 1 is read from the
        // layout manager, which only returns views it has laid out.
        projects.layout(0, 0, 1080, 300);
        assertEquals("精油全身SPA", text(projects.getLayoutManager().findViewByPosition(1), R.id.service_item_tv_name));

        page.findViewById(R.id.projectdetails_buy).performClick();
        Intent buy = next();
        assertEquals(ConfirmPackageOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("single", buy.getStringExtra("packagedetailactivitytype"));
        // The order page receives the package as a single string: image path, name, price and id
        // joined by ##. Both sides must keep this order and separator.
        assertEquals("/upload/package/2.png##舒缓减压疗程##880.0##2", buy.getStringExtra("packagedetailactivityid"));
    }

    @Test
    public void aFailedLoadClosesTheSpinner() {
        // The stub server has no package 99, so this covers a reply that carries no data.
        start(PackageDetailActivity.class, new Intent().putExtra("package_id", "99")); // no such package
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Stopping the server mid-test makes the next load fail at the network level, which is the
        // other failure path.
        TestEnv.stopServer();
        start(PackageDetailActivity.class, new Intent().putExtra("package_id", "2"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络不给力,请检查网络!", ShadowToast.getTextOfLatestToast());
    }
}
