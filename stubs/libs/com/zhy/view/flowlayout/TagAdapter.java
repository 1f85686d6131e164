// Stand-in for flowlayout's TagAdapter (com.zhy.view.flowlayout), which Maven Central does not
// serve. Written from the app's callers: hands a TagFlowLayout its items and makes the view of each.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> mTagDatas;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** The view of the tag at position, which the layout adds as its child. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
