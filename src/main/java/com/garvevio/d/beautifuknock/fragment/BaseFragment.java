/*
 * Inflates the subclass's layout without attaching it, passes the new view to initEvents for
 * binding, then returns it as the fragment's view.
 */
package com.garvevio.d.beautifuknock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 页面碎片基类: 填充 getLayoutId 的布局, 再交给 initEvents 绑定控件和事件
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // getView() is still null at this point, so initEvents must work from the view it is
        // given.
        initEvents(view);
        return view;
    }

    public abstract int getLayoutId();

    protected abstract void initEvents(View view);
}
