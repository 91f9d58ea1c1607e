/*
 * Stand-in for SmartRefreshLayout (not served in a registry): a small pull-down / pull-up layout
 * with only the members this project calls.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
