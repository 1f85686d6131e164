// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh.layout.api),
// which Maven Central does not serve. Written from the app's callers: what a refresh listener and
// the screens call on a pull-to-refresh layout.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    /** The layout itself, as a view to post to. */
    ViewGroup getLayout();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Ends a running refresh now. */
    RefreshLayout finishRefresh();

    /** Ends a running refresh after delayed milliseconds. */
    RefreshLayout finishRefresh(int delayed);
}
