// Stand-in for android.support.v7.widget.StaggeredGridLayoutManager (recyclerview-v7): spanCount lanes, each
// child going into the shortest lane (the layout work is in the LinearLayoutManager stand-in, which this
// extends unlike the real one).
package android.support.v7.widget;

public class StaggeredGridLayoutManager extends LinearLayoutManager {
    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        super(orientation, spanCount, true);
    }
}
