// Stand-in for android.support.v7.widget.GridLayoutManager (recyclerview-v7): a vertical grid of spanCount
// equal columns (the layout work is in the LinearLayoutManager stand-in).
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(VERTICAL, spanCount, false);
    }
}
