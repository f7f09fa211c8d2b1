// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener: empty callbacks to override.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/**
 * Just two of the library's empty callbacks.
 */
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
    }
}
