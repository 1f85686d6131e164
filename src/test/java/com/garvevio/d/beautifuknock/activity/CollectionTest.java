/*
 * Drives collecting beauticians from the booking tab of the main activity and managing them on the
 * collection page, with a stub server started and logged in for each test. bookingTab gives a main
 * activity; collect clicks a row's collect button and settles. collection goes through the me tab
 * and builds the page from the next started intent, and count reads the adapter's item count. The
 * duplicate test loads two main activities before either collects, so the older one still offers
 * the button when the server already holds the collection.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.technician.CollectionActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static com.garvevio.d.beautifuknock.fragment.YuyueFragmentTest.bookingTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Collecting a beautician from the booking list; my collection lists her, opens her page and removes her. */
@RunWith(RobolectricTestRunner.class)
public class CollectionTest {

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
     * Row at the given position of the booking tab's list, found by YuyueFragmentTest's helper.
     */
    private static View bookingRow(Activity main, int position) {
        return com.garvevio.d.beautifuknock.fragment.YuyueFragmentTest.row(main, position);
    }

    private static TextView collect(Activity main, int position) {
        // The button is returned after settling so callers can check its text and enabled state
        // once the server has answered.
        TextView button = bookingRow(main, position).findViewById(R.id.yuyue_collection_btn);
        button.performClick();
        TestEnv.settle();
        return button;
    }

    private static CollectionActivity collection(Activity main) {
        // The collection page is reached the way a user reaches it: the me tab, then its
        // collection entry, whose started intent is then built into the page.
        main.findViewById(R.id.main_rb_me).performClick();
        TestEnv.settle();
        main.findViewById(R.id.center_collection).performClick();
        return start(CollectionActivity.class, next());
    }

    private static int count(Activity collection) {
        // Counts adapter items, not laid-out children, so it needs no measure or layout.
        return ((RecyclerView) collection.findViewById(R.id.collect_beautiful_rv)).getAdapter().getItemCount();
    }

    @Test
    public void collectListOpenAndRemove() {
        Activity main = bookingTab();
        // Position 2 holds the beautician the collection shows later: name "张敏", id "3", level
        // 4.8.
        TextView button = collect(main, 2);
        assertEquals(main.getString(R.string.collect_success), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.collected_beautican), button.getText().toString());
        // After a successful collect the button reads collected_beautican and is disabled.
        assertFalse(button.isEnabled());

        CollectionActivity collection = collection(main);
        assertEquals(1, count(collection));
        View item = row(collection, R.id.collect_beautiful_rv, 0);
        assertEquals("张敏", text(item, R.id.yuyue_name));
        item.findViewById(R.id.yuyue_yy_btn).performClick();
        Intent detail = next();
        assertEquals(TechnicianDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the id as a string extra and the level as a double extra.
        assertEquals("3", detail.getStringExtra("jsid"));
        assertEquals(4.8, detail.getDoubleExtra("jslever", 0), 0.001);

        // The same button id on a collection row removes her; the list then drops to zero, and a
        // newly opened collection page is empty too, so the removal reached the server.
        item.findViewById(R.id.yuyue_collection_btn).performClick();
        TestEnv.settle();
        assertEquals(collection.getString(R.string.cancel_success), ShadowToast.getTextOfLatestToast());
        assertEquals(0, count(collection));
        assertEquals(0, count(collection(main)));
    }

    @Test
    public void collectingTwiceCountsOnce() {
        // Both activities load while she is not yet collected, so stale still shows an enabled
        // button after main collects.
        Activity stale = bookingTab();
        Activity main = bookingTab();
        collect(main, 0);
        TextView again = collect(stale, 0);
        // The server refuses the second collect; the stale button stays enabled instead of
        // switching to collected.
        assertEquals("已收藏过该美容师", ShadowToast.getTextOfLatestToast());
        assertTrue(again.isEnabled());

        // Only one collection was stored despite two attempts.
        assertEquals(1, count(collection(main)));
        Activity fresh = bookingTab();
        TextView button = bookingRow(fresh, 0).findViewById(R.id.yuyue_collection_btn);
        // A booking tab loaded afterwards shows the row's collection count as "127" and the button
        // already collected and disabled.
        assertEquals("127", text(bookingRow(fresh, 0), R.id.yuyue_collection));
        assertEquals(fresh.getString(R.string.collected_beautican), button.getText().toString());
        assertFalse(button.isEnabled());
    }
}
