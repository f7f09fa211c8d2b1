// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener (the callbacks the app uses).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnMultiPurposeListener {
    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
