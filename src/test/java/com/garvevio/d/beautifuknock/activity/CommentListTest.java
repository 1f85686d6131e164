/*
 * Opens the comments of project 1 from its detail page and checks the comment list's two tabs
 * against stub server data. It also covers a recycled row's photo list and the large-picture page
 * a photo opens. list fetches the fragment the view pager is showing and lays out its
 * RecyclerView, so rows exist for findViewByPosition. No login is made; only the server is
 * started.
 */
package com.garvevio.d.beautifuknock.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.TestEnv;
import com.garvevio.d.beautifuknock.activity.detail.ProjectDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.next;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.row;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.start;
import static com.garvevio.d.beautifuknock.activity.IntegralMallTest.text;
import static org.junit.Assert.assertEquals;

/** All comments of an item, opened from its detail page: tab "all", tab "with images", a picture large. */
@RunWith(RobolectricTestRunner.class)
public class CommentListTest {
    @Before
    public void setUp() throws Exception {
        TestEnv.startServer();
    }

    @After
    public void tearDown() {
        TestEnv.stopServer();
    }

    /**
     * Asks the pager's adapter for the page at the current index and takes that fragment's list.
     */
    private static RecyclerView list(CommentListActivity page) {
        ViewPager pager = page.findViewById(R.id.commentlist_viewPager);
        Fragment shown = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        RecyclerView rv = shown.getView().findViewById(R.id.common_rv);
        // Explicit measure and layout at 1080 by 10000 pixels give the layout manager room to
        // create every row's view, which findViewByPosition needs.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 10000);
        return rv;
    }

    @Test
    public void allAndWithImagesTabsAndABigPicture() {
        ProjectDetailActivity detail = ProjectDetailTest.open("1");
        // Row 2 of the detail list holds the control that opens all comments.
        row(detail, R.id.project_detail_rv, 2).findViewById(R.id.commoditydetails_see_head).performClick();
        Intent intent = next();
        assertEquals(CommentListActivity.class.getName(), intent.getComponent().getClassName());
        CommentListActivity page = start(CommentListActivity.class, intent);
        TabLayout tabs = page.findViewById(R.id.commentlist_tabLayout);
        assertEquals("全部评论", tabs.getTabAt(0).getText().toString());
        RecyclerView all = list(page);
        // The all-comments tab lists four comments, the third of them by 139****5672.
        assertEquals(4, all.getAdapter().getItemCount());
        assertEquals("139****5672", text(all.getLayoutManager().findViewByPosition(2), R.id.commentlist_name));
        // A row the list recycles while scrolling: bound to 139****5671's comment with two photos, then to 5672's without.
        RecyclerView.ViewHolder recycled = all.getAdapter().createViewHolder(all, 0);
        // Binding first to position 1 (two photos) and then to position 2 (none) must leave no
        // photo views behind from the earlier bind.
        all.getAdapter().bindViewHolder(recycled, 1);
        all.getAdapter().bindViewHolder(recycled, 2);
        RecyclerView photos = recycled.itemView.findViewById(R.id.commentlist_rv);
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 300);
        assertEquals(0, photos.getChildCount());

        // Selecting tab 1 switches the pager; settling lets its fragment load the two comments
        // with images.
        tabs.getTabAt(1).select();
        TestEnv.settle();
        RecyclerView withImages = list(page);
        assertEquals(2, withImages.getAdapter().getItemCount());
        View second = withImages.getLayoutManager().findViewByPosition(1);
        assertEquals("139****5671", text(second, R.id.commentlist_name));
        RecyclerView pictures = second.findViewById(R.id.commentlist_rv);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 300);
        // The photo list is laid out too, so its second photo view exists to be clicked.
        pictures.getLayoutManager().findViewByPosition(1).findViewById(R.id.comment_iv).performClick();
        Intent big = next();
        assertEquals(LookBigPicActivity.class.getName(), big.getComponent().getClassName());
        // The picture URL is passed on as the server's relative path.
        assertEquals("/upload/comment/2.png", big.getStringExtra("pic_url"));
        // Starting the big-picture page with that intent must not throw.
        start(LookBigPicActivity.class, big);
    }
}
