/*
 * Wraps a view that initView builds once, in the constructor. setData then fills that view through
 * refreshView for each new item.
 */
package com.garvevio.d.beautifuknock.holder;

import android.content.Context;
import android.view.View;

import com.garvevio.d.beautifuknock.util.UiUtils;

/**
 * 界面块: 构造时建好视图, setData 时刷新
 */
public abstract class BaseHolder<T> {
    protected Context context;
    private final View contentView;

    public BaseHolder() {
        context = UiUtils.getContext();
        // initView runs before any subclass field initializers or constructor body, so it can rely
        // only on context.
        contentView = initView();
    }

    public abstract View initView();

    public abstract void refreshView(T data);

    public void setData(T data) {
        refreshView(data);
    }

    public View getContentView() {
        return contentView;
    }
}
