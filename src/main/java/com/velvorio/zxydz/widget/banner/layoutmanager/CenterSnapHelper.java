/*
 * Attached through attachToRecyclerView, it acts as the list's fling listener and also watches
 * scroll state. Both routes end in snap, which picks a whole-number target from the
 * BannerLayoutManager's offset and smooth-scrolls by the pixel distance distanceTo returns.
 */
package com.velvorio.zxydz.widget.banner.layoutmanager;

import android.support.v7.widget.RecyclerView;

/**
 * Snaps a BannerLayoutManager list to a whole card: after a fling to the next card in the fling's
 * direction, after a slow drag to the nearest card.
 */
public class CenterSnapHelper extends RecyclerView.OnFlingListener {
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                snap(0);
            }
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        // Only the sign of the summed velocities matters: velocityX -1200 with velocityY 0 gives a
        // negative direction, so the target is floor(offset).
        return snap(velocityX + velocityY);
    }

    private boolean snap(int direction) {
        if (!(recyclerView.getLayoutManager() instanceof BannerLayoutManager)) {
            return false;
        }
        BannerLayoutManager lm = (BannerLayoutManager) recyclerView.getLayoutManager();
        // With offset 2.3, a forward fling targets 3, a backward one 2, and rest rounds to 2; at
        // rest 2.6 rounds to 3.
        float target = direction > 0 ? (float) Math.ceil(lm.offset)
                : direction < 0 ? (float) Math.floor(lm.offset) : Math.round(lm.offset);
        int d = lm.distanceTo(target);
        if (d != 0) {
            recyclerView.smoothScrollBy(lm.isHorizontal() ? d : 0, lm.isHorizontal() ? 0 : d);
        }
        return true;
    }
}
