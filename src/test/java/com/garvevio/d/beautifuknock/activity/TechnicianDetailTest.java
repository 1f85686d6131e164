/*
 * Robolectric tests that open a technician's detail page the way the booking list does, using the
 * booking tab helpers from YuyueFragmentTest, with a logged-in user and a stub server running. The
 * test checks the name, the star rating and the photo. It then walks the three tabs in order:
 * select the tab, lay out its list, check its first entry, book it, and open the matching confirm
 * screen. That screen must show the same technician, so the technician carried from the list
 * reaches every order type.
 */
package com.garvevio.d.beautifuknock.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.order.ConfirmPackageOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProductOrderActivity;
import com.garvevio.d.beautifuknock.activity.order.ConfirmProjectOrderActivity;
import com.garvevio.d.beautifuknock.activity.technician.TechnicianDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static com.garvevio.d.beautifuknock.fragment.YuyueFragmentTest.bookingTab;
import static com.garvevio.d.beautifuknock.fragment.YuyueFragmentTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A beautician's page as the booking list opens it: photo, name, stars; her projects, packages and products to book. */
@RunWith(RobolectricTestRunner.class)
public class TechnicianDetailTest {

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
     * True only once the ImageView holds a drawable whose class is in Glide's package; a null
     * drawable or one from another source gives false.
     */
    private static boolean glide(ImageView view) {
        return view.getDrawable() != null && view.getDrawable().getClass().getName().startsWith("com.bumptech.glide");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void detailShowsHerAndBooksFromEachTab() {
        Activity main = bookingTab();
        // Row 1 of the booking list is the technician whose confirm screens below show "2号技师".
        row(main, 1).findViewById(R.id.yuyue_yy_btn).performClick();
        TechnicianDetailActivity detail = start(TechnicianDetailActivity.class, next());
        assertEquals("李娜", text(detail.getWindow().getDecorView(), R.id.technician_name));
        assertEquals(4.7f, ((RatingBar) detail.findViewById(R.id.technician_rating)).getRating(), 0.01f);
        ImageView photo = detail.findViewById(R.id.technician_head_portrait);
        // The photo loads asynchronously, so this polls for at most five seconds of wall-clock
        // time, settling each pass; the assert after it fails if the photo never arrives.
        for (long end = System.currentTimeMillis() + 5000; !glide(photo) && System.currentTimeMillis() < end; ) {
            TestEnv.settle();
        }
        assertTrue(glide(photo));

        TabLayout tabs = detail.findViewById(R.id.technician_tabLayout);
        ViewPager pager = detail.findViewById(R.id.technician_viewPager);
        String[] titles = {"美容项目", "疗程套餐", "产品商城"};
        Class<?>[] screens = {ConfirmProjectOrderActivity.class, ConfirmPackageOrderActivity.class,
                ConfirmProductOrderActivity.class};
        String[] first = {"深层补水护理", "补水焕颜疗程", "玻尿酸补水精华液"};
        assertEquals(3, tabs.getTabCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
            tabs.getTabAt(i).select();
            TestEnv.settle();
            // Reads the view of the fragment for tab i after settling the tab switch.
            View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
            RecyclerView list = page.findViewById(R.id.teac_detail_rv);
            // Measures the list and lays it out at 1080 by 10000 so the layout manager attaches
            // the row at position 0 for findViewByPosition.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 10000);
            View item = list.getLayoutManager().findViewByPosition(0);
            assertEquals(first[i], text(item, R.id.technician_name));
            item.findViewById(R.id.technician_checkbox).performClick();
            page.findViewById(R.id.technician_btn).performClick();
            Intent order = next();
            assertEquals(screens[i].getName(), order.getComponent().getClassName());
            // The unchecked cast holds because all three classes in screens are activities.
            Activity confirm = start((Class<? extends Activity>) screens[i], order);
            assertEquals("2号技师", text(confirm.getWindow().getDecorView(), R.id.confirmorder_technician_hint));
        }
    }
}
