// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshLayout: what listeners and creators call.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Colour resources: [0] header/footer background, [1] their text. */
    RefreshLayout setPrimaryColorsId(int... colorIds);

    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();
}
