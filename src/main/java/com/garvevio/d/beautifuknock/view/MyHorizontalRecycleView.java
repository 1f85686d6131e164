/*
 * A RecyclerView subclass that adds no behaviour of its own. Its three constructors pass straight
 * to the parent, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.garvevio.d.beautifuknock.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 首页推荐里横向滑动的列表 (布局管理器由使用方设置)
 */
public class MyHorizontalRecycleView extends RecyclerView {

    public MyHorizontalRecycleView(Context context) {
        super(context);
    }

    public MyHorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
