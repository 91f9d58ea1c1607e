/*
 * Stand-in for SmartRefreshLayout (not served in a registry): a small pull-down / pull-up layout
 * with only the members this project calls.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Ends a refresh after the delay in milliseconds. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a load-more after the delay in milliseconds. */
    RefreshLayout finishLoadmore(int delayed);
}
