// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout.SmartRefreshLayout): a container filled by its
// content child. Refresh starts on autoRefresh() or a drag down while the content is at its top; load-more on
// autoLoadMore() or a drag up at its bottom. The header/footer (from the default creators) show until finish*().
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnMultiPurposeListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    private RefreshHeader header;
    private RefreshFooter footer;
    private OnMultiPurposeListener listener;
    private int[] primaryColors;
    private boolean enableRefresh = true, enableLoadMore = true, refreshing, loading;
    private float downY;
    private boolean atTop, atBottom, pulling;
    private final int touchSlop, pullDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // A fixed 60 dp release threshold, unlike the library, which derives it from the header
        // height.
        pullDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = headerCreator != null ? headerCreator.createRefreshHeader(getContext(), this) : new ClassicsHeader(getContext());
        footer = footerCreator != null ? footerCreator.createRefreshFooter(getContext(), this) : new ClassicsFooter(getContext());
        addView(header.getView());
        addView(footer.getView());
        if (primaryColors != null) setColors();
        showState();
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        this.listener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    /** Starts a refresh as a pull would; false if refresh is disabled or one is running. */
    public boolean autoRefresh() {
        if (!enableRefresh || refreshing || loading) return false;
        refreshing = true;
        // The header just turns visible and onRefresh runs at once, unlike the library, which
        // animates the header open.
        showState();
        if (listener != null) listener.onRefresh(this);
        return true;
    }

    public boolean autoLoadMore() {
        if (!enableLoadMore || refreshing || loading) return false;
        loading = true;
        showState();
        if (listener != null) listener.onLoadMore(this);
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // The header is hidden at once with no closing animation, unlike the library.
        refreshing = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        showState();
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) primaryColors[i] = getContext().getColor(colorIds[i]);
        setColors();
        return this;
    }

    private void setColors() {
        if (header != null) header.setPrimaryColors(primaryColors);
        if (footer != null) footer.setPrimaryColors(primaryColors);
    }

    private void showState() {
        if (header != null) header.getView().setVisibility(refreshing ? VISIBLE : GONE);
        if (footer != null) footer.getView().setVisibility(loading ? VISIBLE : GONE);
    }

    private boolean isEdge(View v) {
        return (header != null && v == header.getView()) || (footer != null && v == footer.getView());
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) if (!isEdge(getChildAt(i))) return getChildAt(i);
        return null;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        View content = content();
        if (content != null) measureChild(content, widthSpec, heightSpec);
        int padH = getPaddingLeft() + getPaddingRight(), padV = getPaddingTop() + getPaddingBottom();
        int w = resolveSize((content == null ? 0 : content.getMeasuredWidth()) + padH, widthSpec);
        int h = resolveSize((content == null ? 0 : content.getMeasuredHeight()) + padV, heightSpec);
        setMeasuredDimension(w, h);
        int cw = MeasureSpec.makeMeasureSpec(Math.max(0, w - padH), MeasureSpec.EXACTLY);
        int ch = Math.max(0, h - padV);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = isEdge(child);
            child.measure(cw, MeasureSpec.makeMeasureSpec(ch, edge ? MeasureSpec.AT_MOST : MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft(), top = getPaddingTop(), bottom = getHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            // Header and footer lie over the content's top and bottom edges; the library places
            // them outside the content and slides them in as the content moves.
            if (footer != null && child == footer.getView()) child.layout(left, bottom - h, left + w, bottom);
            else child.layout(left, top, left + w, top + h);
        }
    }

    /** A drag of more than the touch slop down with the content at its top (or up at its bottom) becomes a pull:
     *  the children get a cancel, and releasing it past the pull distance refreshes (or loads more). */
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                View content = content();
                downY = e.getY();
                atTop = content == null || !content.canScrollVertically(-1);
                atBottom = content == null || !content.canScrollVertically(1);
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing moves while the finger drags and only the release distance counts,
                // unlike the library, where the content and header follow the finger; this layout
                // also takes no part in nested scrolling.
                if (!pulling && !refreshing && !loading
                        && (dy > touchSlop && atTop && enableRefresh || dy < -touchSlop && atBottom && enableLoadMore)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (pulling) return true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!pulling) break;
                pulling = false;
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullDistance) {
                    if (dy > 0) autoRefresh();
                    else autoLoadMore();
                }
                return true;
        }
        return super.dispatchTouchEvent(e) || e.getActionMasked() == MotionEvent.ACTION_DOWN;
    }
}
