// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7): a list that creates one child view
// per adapter item (no recycling), binds it by position, re-binds on notify*, lets its LayoutManager measure and
// place the children, and scrolls by drag (or scrollBy/scrollToPosition), telling its OnScrollListeners.
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final ArrayList<ViewHolder> mHolders = new ArrayList<>();
    private final ArrayList<OnScrollListener> mScrollListeners = new ArrayList<>();
    private OnFlingListener mOnFlingListener;
    private int mScrollState = SCROLL_STATE_IDLE;
    private boolean mScrolledToPosition;
    private VelocityTracker mVelocityTracker;
    private float mDownX, mDownY, mLastX, mLastY;
    private final int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        removeAllViews();
        mHolders.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        dataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void setOnFlingListener(OnFlingListener listener) {
        mOnFlingListener = listener;
    }

    public void scrollToPosition(int position) {
        if (mLayout != null) {
            mLayout.scrollToPosition(position);
            mScrolledToPosition = true;
            requestLayout();
        }
    }

    /** Scrolls at once (no animation), through the SETTLING state back to IDLE. */
    public void smoothScrollBy(int dx, int dy) {
        setScrollState(SCROLL_STATE_SETTLING);
        scrollBy(dx, dy);
        setScrollState(SCROLL_STATE_IDLE);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout == null) {
            return;
        }
        int dx = mLayout.canScrollHorizontally() ? mLayout.scrollHorizontallyBy(x) : 0;
        int dy = mLayout.canScrollVertically() ? mLayout.scrollVerticallyBy(y) : 0;
        if (dx != 0 || dy != 0) {
            invalidate();
            dispatchOnScrolled(dx, dy);
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // The answer comes from the LayoutManager's canScroll, which is true unless overridden;
        // the real list works it out from the scroll offset, extent and range that its
        // LayoutManager computes.
        return mLayout != null && mLayout.canScrollVertically() && mLayout.canScroll(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return mLayout != null && mLayout.canScrollHorizontally() && mLayout.canScroll(direction);
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
                l.onScrollStateChanged(this, state);
            }
        }
    }

    private void dispatchOnScrolled(int dx, int dy) {
        for (OnScrollListener l : new ArrayList<>(mScrollListeners)) {
            l.onScrolled(this, dx, dy);
        }
    }

    /**
     * Binding here happens at once and covers every item: setAdapter and notifyDataSetChanged
     * create and bind a holder for each position before returning, while the real list only marks
     * its data as changed and rebinds the items it lays out on the next layout pass.
     */
    void dataSetChanged() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            bind(i);
        }
        while (mHolders.size() > count) {
            mHolders.remove(count);
            removeViewAt(count);
        }
        requestLayout();
        invalidate();
    }

    @SuppressWarnings("unchecked")
    void bind(int position) {
        ViewHolder holder = position < mHolders.size() ? mHolders.get(position) : null;
        int type = mAdapter.getItemViewType(position);
        if (holder == null || holder.mItemViewType != type) {
            ViewHolder created = mAdapter.onCreateViewHolder(this, type);
            created.mItemViewType = type;
            if (holder == null) {
                mHolders.add(created);
            } else {
                mHolders.set(position, created);
                removeViewAt(position);
            }
            addView(created.itemView, position);
            holder = created;
        }
        mAdapter.onBindViewHolder(holder, position);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLayout == null) {
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
        } else {
            mLayout.onMeasure(widthSpec, heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mLayout != null) {
            mLayout.onLayoutChildren();
            // Here onScrolled(0, 0) follows only the first layout after scrollToPosition; the real
            // list also sends it after any layout in which the visible item range changes.
            if (mScrolledToPosition) {
                mScrolledToPosition = false;
                dispatchOnScrolled(0, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return handleTouch(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        handleTouch(e);
        return mLayout != null && (mLayout.canScrollHorizontally() || mLayout.canScrollVertically());
    }

    /** Drags scroll the list; on release a fast enough fling goes to the OnFlingListener. */
    private boolean handleTouch(MotionEvent e) {
        if (mLayout == null) {
            return false;
        }
        boolean h = mLayout.canScrollHorizontally(), v = mLayout.canScrollVertically();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mVelocityTracker.clear();
        }
        mVelocityTracker.addMovement(e);
        float x = e.getX(), y = e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = x;
                mDownY = mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING
                        && ((h && Math.abs(x - mDownX) > mTouchSlop) || (v && Math.abs(y - mDownY) > mTouchSlop))) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    int dx = h ? (int) (mLastX - x) : 0, dy = v ? (int) (mLastY - y) : 0;
                    mLastX -= dx;
                    mLastY -= dy;
                    scrollBy(dx, dy);
                } else {
                    mLastX = x;
                    mLastY = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int vx = h ? -(int) mVelocityTracker.getXVelocity() : 0;
                    int vy = v ? -(int) mVelocityTracker.getYVelocity() : 0;
                    // Only the OnFlingListener hears a fling here, and its return value is
                    // ignored; the real list flings the content itself through
                    // SCROLL_STATE_SETTLING when there is no listener or the listener returns
                    // false.
                    if (mOnFlingListener != null && (Math.abs(vx) >= mMinFlingVelocity || Math.abs(vy) >= mMinFlingVelocity)) {
                        mOnFlingListener.onFling(vx, vy);
                    }
                }
                setScrollState(SCROLL_STATE_IDLE);
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                break;
            default:
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    // Item views share ids: like the real list, save and restore only the list's own state.
    @Override
    protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        dispatchThawSelfOnly(container);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                rv.dataSetChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView rv : new ArrayList<>(mRecyclerViews)) {
                if (position >= 0 && position < rv.mHolders.size()) {
                    rv.bind(position);
                }
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int mItemViewType;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /**
     * Measures and places the list's children (child i shows adapter item i) and scrolls them.
     * Subclasses implement onMeasure (ending with setMeasuredDimension) and onLayoutChildren.
     */
    public abstract static class LayoutManager {
        RecyclerView mRecyclerView;

        /**
         * In the real LayoutManager, onMeasure and onLayoutChildren also take a Recycler and a
         * State and have default bodies, and generateDefaultLayoutParams is the abstract method;
         * here these two are abstract and take only what is shown.
         */
        protected abstract void onMeasure(int widthSpec, int heightSpec);

        protected abstract void onLayoutChildren();

        public boolean canScrollHorizontally() {
            return false;
        }

        public boolean canScrollVertically() {
            return false;
        }

        /** Scrolls the content by dx (positive: towards later items); returns the distance scrolled. */
        public int scrollHorizontallyBy(int dx) {
            return 0;
        }

        public int scrollVerticallyBy(int dy) {
            return 0;
        }

        /** Whether the content can scroll further in the direction (negative: towards the start). */
        protected boolean canScroll(int direction) {
            return true;
        }

        public void scrollToPosition(int position) {
        }

        protected final void setMeasuredDimension(int width, int height) {
            mRecyclerView.setMeasuredDimension(width, height);
        }

        public void requestLayout() {
            if (mRecyclerView != null) {
                mRecyclerView.requestLayout();
            }
        }

        public int getChildCount() {
            return mRecyclerView == null ? 0 : mRecyclerView.getChildCount();
        }

        public View getChildAt(int index) {
            return mRecyclerView.getChildAt(index);
        }

        public int getWidth() {
            return mRecyclerView.getWidth();
        }

        public int getHeight() {
            return mRecyclerView.getHeight();
        }

        public int getPaddingLeft() {
            return mRecyclerView.getPaddingLeft();
        }

        public int getPaddingTop() {
            return mRecyclerView.getPaddingTop();
        }

        public int getPaddingRight() {
            return mRecyclerView.getPaddingRight();
        }

        public int getPaddingBottom() {
            return mRecyclerView.getPaddingBottom();
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    public abstract static class OnFlingListener {
        public abstract boolean onFling(int velocityX, int velocityY);
    }
}
