/*
 * Lays children out by one fractional offset counted in cards. Each child sits (index − offset)
 * card intervals from the content centre along the scroll axis and grows as it nears the middle.
 * Scrolling converts pixels to cards through interval() and moveSpeed, lays out again and returns
 * the pixels consumed; distanceTo does the reverse conversion. In infinite mode positions wrap, so
 * cards past half the count appear on the other side. cardSize comes from onMeasure; before that,
 * interval() is just itemSpace.
 */
package com.velvorio.zxydz.widget.banner.layoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Banner of cards: the current card in the middle, scaled by centerScale, its neighbours beside it
 * itemSpace apart. Orientation 0 is horizontal, 1 vertical.
 */
public class BannerLayoutManager extends RecyclerView.LayoutManager {
    private final int orientation;
    /**
     * Gap in pixels between neighbouring cards, added to every interval.
     */
    private int itemSpace;
    /**
     * The middle card's scale. Cards one interval away or further stay at 1.
     */
    private float centerScale = 1f;
    /**
     * Scroll pixels per card are divided by this: 2 moves twice as many cards per pixel. It
     * changes no positions, so no relayout is requested.
     */
    private float moveSpeed = 1f;
    /**
     * When set, offset wraps instead of being clamped to 0..n-1.
     */
    private boolean infinite;
    // Scroll position in cards: card i is in the middle when offset == i.
    float offset;
    /**
     * The largest child extent along the scroll axis, margins included.
     */
    private int cardSize;

    public BannerLayoutManager(Context context, int orientation) {
        this.orientation = orientation;
    }

    public void setItemSpace(int itemSpace) {
        this.itemSpace = itemSpace;
        requestLayout();
    }

    public void setCenterScale(float centerScale) {
        this.centerScale = centerScale;
        requestLayout();
    }

    public void setMoveSpeed(float moveSpeed) {
        this.moveSpeed = moveSpeed;
    }

    public void setInfinite(boolean infinite) {
        this.infinite = infinite;
        requestLayout();
    }

    public int getCurrentPosition() {
        int n = getChildCount();
        // Rounds to the nearest card and wraps negatives with a double modulo. With offset -0.6
        // and 5 cards, the round gives -1 and the result is 4. With no children the result is 0.
        return n == 0 ? 0 : ((Math.round(offset) % n) + n) % n;
    }

    boolean isHorizontal() {
        // Any orientation other than 0 lays out vertically.
        return orientation == 0;
    }

    /** Distance between the centres of two neighbouring cards, with the middle one scaled. */
    private float interval() {
        // Half the scaled middle card, plus half a neighbour, plus the gap. cardSize 200, scale
        // 1.2 and space 20 give 120 + 100 + 20 = 240.
        return cardSize * (centerScale + 1) / 2 + itemSpace;
    }

    /** Pixels to scroll so that card position (in cards, may be fractional) gets to the middle. */
    int distanceTo(float position) {
        // Inverse of scrollBy's pixel-to-card step. From offset 0 to card 2, with interval 240 and
        // moveSpeed 1, this is 480 px; at moveSpeed 2 it is 240.
        return Math.round((position - offset) * interval() / moveSpeed);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxW = 0, maxH = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
            // Children are measured against the parent specs minus padding and their own margins.
            child.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width),
                    ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin, lp.height));
            maxW = Math.max(maxW, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            maxH = Math.max(maxH, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        cardSize = isHorizontal() ? maxW : maxH;
        // Leave room across for the scaled middle card.
        float scale = Math.max(1f, centerScale);
        // Across the scroll axis the size grows by centerScale, so the scaled middle card fits. A
        // 300 px height at 1.2 becomes 360. A scale below 1 never shrinks it.
        int w = isHorizontal() ? maxW : Math.round(maxW * scale);
        int h = isHorizontal() ? Math.round(maxH * scale) : maxH;
        // resolveSize honours the spec limits, e.g. an EXACTLY width wins over the content size.
        setMeasuredDimension(View.resolveSize(w + getPaddingLeft() + getPaddingRight(), widthSpec),
                View.resolveSize(h + getPaddingTop() + getPaddingBottom(), heightSpec));
    }

    @Override
    protected void onLayoutChildren() {
        int n = getChildCount();
        if (!infinite) {
            // Keeps a finite banner between the first and the last card. With no children, offset
            // becomes 0.
            offset = Math.max(0, Math.min(offset, n - 1));
        }
        float interval = interval();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            float d = i - offset;
            if (infinite) {
                // Wraps d into (-n/2, n/2]. With 5 cards at offset 0, card 4 gets d = -1 and sits
                // left of card 0.
                d = ((d % n) + n) % n;
                if (d > n / 2f) {
                    d -= n;
                }
            }
            float x = isHorizontal() ? centerX + d * interval : centerX;
            float y = isHorizontal() ? centerY : centerY + d * interval;
            // Placement uses the unscaled measured size. Scaling is applied afterwards around the
            // view's pivot, which by default is its centre.
            int left = Math.round(x - child.getMeasuredWidth() / 2f), top = Math.round(y - child.getMeasuredHeight() / 2f);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            // Scale eases linearly from centerScale at d = 0 to 1 at |d| ≥ 1. At scale 1.2 with d
            // = 0.5 this gives 1.1.
            float scale = 1 + (centerScale - 1) * Math.max(0, 1 - Math.abs(d));
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return isHorizontal();
    }

    @Override
    public boolean canScrollVertically() {
        return !isHorizontal();
    }

    @Override
    public int scrollHorizontallyBy(int dx) {
        return scrollBy(dx);
    }

    @Override
    public int scrollVerticallyBy(int dy) {
        return scrollBy(dy);
    }

    private int scrollBy(int delta) {
        int n = getChildCount();
        float interval = interval();
        // With no cards or a non-positive interval nothing moves and 0 is reported.
        if (n == 0 || interval <= 0) {
            return 0;
        }
        float old = offset;
        // Pixels become cards. With interval 240 and moveSpeed 1, delta 120 moves half a card.
        float target = offset + delta * moveSpeed / interval;
        if (!infinite) {
            target = Math.max(0, Math.min(target, n - 1));
        }
        // Targets within half a pixel of a whole card snap to it, so accumulated float error
        // doesn't leave a card slightly off centre.
        if (Math.abs(target - Math.round(target)) * interval < 0.5f) {
            target = Math.round(target);
        }
        offset = target;
        onLayoutChildren();
        // Pixels actually consumed. When a finite banner hits its ends this is less than delta,
        // and 0 at either end.
        int scrolled = Math.round((offset - old) * interval / moveSpeed);
        if (infinite) {
            // Wrapping happens only after the consumed pixels are measured. Wrapping earlier would
            // make a step from n−1 to n report a jump back across every card.
            offset = ((offset % n) + n) % n;
        }
        return scrolled;
    }

    @Override
    public void scrollToPosition(int position) {
        // Negative positions are ignored. A finite banner clamps larger ones on the next layout.
        if (position >= 0) {
            offset = position;
            requestLayout();
        }
    }
}
