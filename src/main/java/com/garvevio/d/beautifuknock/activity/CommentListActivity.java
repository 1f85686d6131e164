/*
 * Shows user comments in tabs, with one fragment per entry of the R.array.comment string array,
 * created by FragmentFactory from its tab index. The fragments are paged in a ViewPager linked to
 * a fixed-mode TabLayout. initViews inflates and binds the views, and initEvent sets the title,
 * the back action and the pager.
 */
package com.garvevio.d.beautifuknock.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.fragment.FragmentFactory;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.garvevio.d.beautifuknock.view.HeadView;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends BaseActivity{
    private HeadView mCommentlist_head;
    private TabLayout mCommentlist_tabLayout;
    private ViewPager mCommentlist_viewPager;

    private void bindViews() {
        mCommentlist_head = (HeadView) findViewById(R.id.commentlist_head);
        mCommentlist_tabLayout = (TabLayout) findViewById(R.id.commentlist_tabLayout);
        mCommentlist_viewPager = (ViewPager) findViewById(R.id.commentlist_viewPager);

    }

    @Override
    protected void initViews() {
        LogUtils.e("加载更多评论列表页面");
        setContentView(R.layout.activity_comment_list);
        setTheme();
        bindViews();
    }

    @Override
    protected void initEvent() {
        mCommentlist_head.setTitle(getString(R.string.user_comment))
            .setHeadListener(new HeadView.HeadListener() {
                @Override
                public void left() {
                    finish();
                }
            });

        // The tab count follows the string array's length, and passing index i makes fragment i
        // line up with titles[i].
        List<Fragment> fragments =new ArrayList<>();
        String[] titles=UiUtils.getStringArray(R.array.comment);
        for (int i = 0; i <titles.length; i++) {
            fragments.add(FragmentFactory.getCommentListFragmentInstance(i));
        }
        mCommentlist_viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(),fragments, titles));
        // MODE_FIXED lays all tabs out at once without horizontal scrolling.
        mCommentlist_tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's pages and keeps the tab and page
        // selection in sync, so it must run after setAdapter.
        mCommentlist_tabLayout.setupWithViewPager(mCommentlist_viewPager);
    }
}
