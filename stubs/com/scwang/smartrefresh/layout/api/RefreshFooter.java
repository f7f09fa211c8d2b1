// Stand-in for SmartRefreshLayout's com.scwang.smartrefresh.layout.api.RefreshFooter: the view shown while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();

    void setPrimaryColors(int... colors);
}
