/*
 * Builds the category screen: it loads a label list, either from AppConstants.LABELBEAN or through
 * HttpTools.getLabel, and turns each label entry into a ClassifyListFragment page in a ViewPager
 * tied to the TabLayout. A StatusHolder overlay placed in the relative layout shows the loading
 * and no-network states. The fragments list doubles as a loaded flag. Both the first setup in
 * initEvents and each pull-to-refresh load labels only while it is still null. Tapping the search
 * bar opens SearchActivity.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.activity.SearchActivity;
import com.garvevio.d.beautifuknock.adapter.TabFragmentPagerAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.LabelBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.holder.StatusHolder;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.LogUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener {

    private TabLayout tl;
    private ViewPager vp;
    private LinearLayout classify_search;
    private RefreshLayout refreshLayout1;
    private StatusHolder statusHolder;
    private RelativeLayout relativeLayout;
    private ImageView iv;

    private void bindViews(View view) {
        vp = (ViewPager) CommonUtils.f(view, R.id.classify_viewPager);
        tl = (TabLayout) CommonUtils.f(view, R.id.classify_tabLayout);
        classify_search = (LinearLayout) CommonUtils.f(view, R.id.classify_search);
        refreshLayout1 = (RefreshLayout) CommonUtils.f(view, R.id.classify_refreshLayout);
        classify_top = CommonUtils.f(view, R.id.classify_top);
        relativeLayout = (RelativeLayout) CommonUtils.f(view, R.id.classify_rl);
        classify_ll = (LinearLayout) CommonUtils.f(view, R.id.classify_ll);
        iv= (ImageView) CommonUtils.f(view,R.id.classify_iv);
    }

    @Override
    public int getLayoutId() {
        LogUtils.e("加载标签分类页面...");
        return R.layout.fragment_classify;
    }

    private View classify_top;
    private LinearLayout classify_ll;
    List<Fragment> fragments;

    @Override
    protected void initEvents(View view) {
        bindViews(view);
        CommonUtils.setTop(classify_top,getActivity());
        // The status overlay is placed in the relative layout before any load, so getLabel can
        // switch it to loading or error.
        statusHolder = StatusHolder.getInstance();
        UiUtils.setPosition(statusHolder, relativeLayout);
        classify_search.setOnClickListener(this);

        refreshLayout1.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The 2000 ms delay holds the refresh indicator before the retry. finishRefresh
                // runs at the end in every case, so the indicator closes after those two seconds
                // even while a network request is still pending.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Pages that are already built leave nothing to reload, so a refresh after
                        // a successful load only closes the indicator.
                        if(fragments==null) {
                            if (AppConstants.LABELBEAN == null) {
                                getLabel();
                            } else {
                                setList(AppConstants.LABELBEAN);
                            }
                        }
                        refreshLayout1.finishRefresh();
                    }
                }, 2000);
            }
        });

        if(fragments==null) {
            if (AppConstants.LABELBEAN == null) {
                getLabel();
            } else {
                setList(AppConstants.LABELBEAN);
            }
        }

    }
    /**
     * Starts true and is cleared by the first getLabel call, so only the first request shows the
     * loading overlay; later retries from pull-to-refresh run without it.
     */
    Boolean flag=true;

    public void getLabel() {
        if(flag){
            statusHolder.setIng();
            flag=false;
        }
        HttpTools.getLabel(getActivity(), new MCallBack() {
            @Override
            public void doSomeThing(Object object) {
                statusHolder.setGone();
                iv.setVisibility(View.VISIBLE);
                LabelBean labelBean = new Gson().fromJson(StringUtils.toString(object), LabelBean.class);
                setList(labelBean);
            }

            @Override
            public void fail() {
                // On failure the image view is hidden and the overlay shows the no-network image
                // and text.
                iv.setVisibility(View.GONE);
                statusHolder.setError().setIv(R.mipmap.nowifi256).setTv("暂无网络!");
            }
        });
    }

    /**
     * Does nothing unless the bean is non-null with status 200. Each info entry is flattened into
     * one string joined by two spaces, then split back. For example, a label named Hair with path
     * /hair and type 3 becomes 'Hair  /hair  3', whose split gives titles[i]='Hair',
     * urls[i]='/hair', params[i]='3'.
     */
    private void setList(LabelBean labelBean) {
        if (labelBean != null && labelBean
                .getStatus() == 200) {
            if (labelBean.getInfo() != null) {
                for (int i = 0; i < labelBean.getInfo().size(); i++) {
                    leablAndUrl.add(labelBean
                            .getInfo().get(i).getName() + "  " + labelBean.getInfo().get(i)
                            .getInterfacePath() + "  " + labelBean
                            .getInfo().get(i).getType());
                }
            }
            if (leablAndUrl.size() != 0 && leablAndUrl != null) {
                // fragments becomes non-null only here, and only when at least one entry exists;
                // that is what stops the initial and refresh paths from loading again. Each page's
                // position i is passed as its pid.
                fragments = new ArrayList<>();
                String[] titles = new String[leablAndUrl.size()];
                String[] urls = new String[leablAndUrl.size()];
                String[] params = new String[leablAndUrl.size()];
                for (int i = 0; i < leablAndUrl.size(); i++) {
                    titles[i] = leablAndUrl.get(i).split("  ")[0];
                    urls[i] = leablAndUrl.get(i).split("  ")[1];
                    params[i] = leablAndUrl.get(i).split("  ")[2];
                    fragments.add(FragmentFactory.getClassifyListInstance(i, urls[i], params[i]));
                }
                tl.setBackgroundColor(Color.parseColor("#ffffffff"));
                // The child fragment manager is used because the pages are nested inside this
                // fragment. setupWithViewPager then builds one tab per page from the adapter.
                vp.setAdapter(new TabFragmentPagerAdapter(getChildFragmentManager(), fragments, titles));
                tl.setupWithViewPager(vp);
            }
        }
    }

    /**
     * Holds the flattened 'name  path  type' strings; setList only appends to it.
     */
    final List<String> leablAndUrl = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classify_search:
                UiUtils.startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
        }
    }
}
