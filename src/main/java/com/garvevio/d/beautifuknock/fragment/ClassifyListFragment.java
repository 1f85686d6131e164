/*
 * Shows one category page as a two-column grid, using the pid, url and type arguments written by
 * FragmentFactory.getClassifyListInstance. The items come from the AppConstants.LISTRECOMMEND
 * entry for the type when one exists, and otherwise from HttpTools.getRecommendProjectData.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.garvevio.d.beautifuknock.R;
import com.garvevio.d.beautifuknock.adapter.ClassifyAdapter;
import com.garvevio.d.beautifuknock.app.AppConstants;
import com.garvevio.d.beautifuknock.bean.ClassifyBean;
import com.garvevio.d.beautifuknock.callback.MCallBack;
import com.garvevio.d.beautifuknock.network.HttpTools;
import com.garvevio.d.beautifuknock.util.CommonUtils;
import com.garvevio.d.beautifuknock.util.StringUtils;
import com.garvevio.d.beautifuknock.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class ClassifyListFragment extends BaseFragment {
    private RecyclerView rv;
    private ImageView classify_empty_iv;
    /**
     * This default is kept when the fragment has no arguments; otherwise it is replaced by the
     * page index stored under pid.
     */
    private int id = 0xfff;
    private String url = "", type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by FragmentFactory.getClassifyListInstance. A missing url
        // or type key makes getString return null in place of the empty default.
        if (getArguments() != null) {
            id = getArguments().getInt("pid");
            url = getArguments().getString("url");
            type = getArguments().getString("type");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.xrv_classify_list;
    }

    @Override
    protected void initEvents(View view) {
        rv = (RecyclerView) CommonUtils.f(view, R.id.rv_classify);
        classify_empty_iv = (ImageView) CommonUtils.f(view, R.id.classify_empty_iv);
        getNetData(id, url, type);
    }

    List list = new ArrayList<>();

    /**
     * A vertical GridLayoutManager with span count 2 lays items out two per row; the id is passed
     * to ClassifyAdapter along with the list.
     */
    protected void setRecycler(final int id, final List<ClassifyBean.InfoBean> list) {
        rv.setLayoutManager(new GridLayoutManager(UiUtils.getContext(), 2, GridLayoutManager.VERTICAL, false));
        rv.setAdapter(new ClassifyAdapter(id, UiUtils.getContext(), R.layout.xrv_classifylist_item, list));
    }

    private void getNetData(final int id, String url, String type) {
        // A cached response for this type is used directly. Only a miss triggers a request, whose
        // JSON is parsed with Gson into a ClassifyBean. On failure nothing is set, so the grid
        // stays without an adapter.
        if (AppConstants.LISTRECOMMEND.get(type) == null) {
            HttpTools.getRecommendProjectData(getActivity(), url, type, new MCallBack() {
                @Override
                public void doSomeThing(Object object) {
                    ClassifyBean bean = new Gson().fromJson(StringUtils.toString(object), ClassifyBean.class);
                    setRecycler(id, bean.getInfo());
                }

                @Override
                public void fail() {

                }
            });
        } else {
            setRecycler(id, AppConstants.LISTRECOMMEND.get(type).getInfo());
        }
    }

}
