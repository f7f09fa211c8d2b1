// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7): lays the children out one after
// another along its orientation. It also does the work of GridLayoutManager (children in rows of spanCount
// equal cells) and StaggeredGridLayoutManager (each child into the currently shortest of spanCount lanes).
// Inside a ScrollView (unspecified height) the list takes the height of all its children.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = OrientationHelper.HORIZONTAL;
    public static final int VERTICAL = OrientationHelper.VERTICAL;

    private int mOrientation;
    private final int mSpans;
    private final boolean mStaggered;
    // From the last measure: each child's start along the orientation (in the content) and its lane.
    private int[] mStart = new int[0], mLane = new int[0];
    private int mCell, mContent, mOffset;
    private int mPendingPosition = RecyclerView.NO_POSITION;

    public LinearLayoutManager(Context context) {
        this(VERTICAL, 1, false);
    }

    LinearLayoutManager(int orientation, int spanCount, boolean staggered) {
        mOrientation = orientation;
        // A span count below 1 becomes 1 here, where the support GridLayoutManager throws
        // IllegalArgumentException.
        mSpans = Math.max(1, spanCount);
        mStaggered = staggered;
    }

    public int getOrientation() {
        return mOrientation;
    }

    /**
     * Any int is accepted, while the support library's setOrientation throws
     * IllegalArgumentException for a value other than HORIZONTAL or VERTICAL.
     */
    public void setOrientation(int orientation) {
        mOrientation = orientation;
        requestLayout();
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = mOrientation == VERTICAL;
        int mainSpec = vertical ? heightSpec : widthSpec, crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int mainMode = View.MeasureSpec.getMode(mainSpec), crossMode = View.MeasureSpec.getMode(crossSpec);
        int mainAvail = Math.max(0, View.MeasureSpec.getSize(mainSpec) - mainPad);
        int crossAvail = Math.max(0, View.MeasureSpec.getSize(crossSpec) - crossPad);
        // Each lane's share of the cross axis; with an unspecified cross axis the children choose.
        int cellSpec = crossMode == View.MeasureSpec.UNSPECIFIED ? crossSpec : mSpans == 1
                ? View.MeasureSpec.makeMeasureSpec(crossAvail, crossMode)
                : View.MeasureSpec.makeMeasureSpec(crossAvail / mSpans, View.MeasureSpec.EXACTLY);
        int n = getChildCount();
        mStart = new int[n];
        mLane = new int[n];
        int[] laneEnd = new int[mSpans];
        int rowStart = 0, rowSize = 0, maxCross = 0;
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int mainMargin = vertical ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
            int crossMargin = vertical ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
            int mainLp = vertical ? lp.height : lp.width;
            int childMain = mainLp >= 0 ? View.MeasureSpec.makeMeasureSpec(mainLp, View.MeasureSpec.EXACTLY)
                    : mainLp == ViewGroup.LayoutParams.MATCH_PARENT && mainMode != View.MeasureSpec.UNSPECIFIED
                    ? View.MeasureSpec.makeMeasureSpec(Math.max(0, mainAvail - mainMargin), mainMode)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int childCross = ViewGroup.getChildMeasureSpec(cellSpec, crossMargin, vertical ? lp.width : lp.height);
            if (vertical) {
                child.measure(childCross, childMain);
            } else {
                child.measure(childMain, childCross);
            }
            int size = (vertical ? child.getMeasuredHeight() : child.getMeasuredWidth()) + mainMargin;
            maxCross = Math.max(maxCross, (vertical ? child.getMeasuredWidth() : child.getMeasuredHeight()) + crossMargin);
            if (mStaggered) {
                int lane = 0;
                for (int k = 1; k < mSpans; k++) {
                    if (laneEnd[k] < laneEnd[lane]) {
                        lane = k;
                    }
                }
                mLane[i] = lane;
                mStart[i] = laneEnd[lane];
                laneEnd[lane] += size;
            } else {
                mLane[i] = i % mSpans;
                if (mLane[i] == 0) {
                    rowStart += rowSize;
                    rowSize = 0;
                }
                mStart[i] = rowStart;
                rowSize = Math.max(rowSize, size);
            }
        }
        mContent = rowStart + rowSize;
        for (int end : laneEnd) {
            mContent = Math.max(mContent, end);
        }
        mCell = crossMode == View.MeasureSpec.UNSPECIFIED ? maxCross : mSpans == 1 ? 0 : crossAvail / mSpans;
        int main = View.resolveSize(mContent + mainPad, mainSpec);
        int cross = View.resolveSize((mSpans == 1 ? maxCross : mSpans * mCell) + crossPad, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayoutChildren() {
        boolean vertical = mOrientation == VERTICAL;
        int n = Math.min(getChildCount(), mStart.length);
        if (mPendingPosition >= 0 && mPendingPosition < n) {
            mOffset = mStart[mPendingPosition];
        }
        mPendingPosition = RecyclerView.NO_POSITION;
        mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
        for (int i = 0; i < n; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int main = mStart[i] - mOffset + (vertical ? getPaddingTop() + lp.topMargin : getPaddingLeft() + lp.leftMargin);
            int cross = mLane[i] * mCell + (vertical ? getPaddingLeft() + lp.leftMargin : getPaddingTop() + lp.topMargin);
            int left = vertical ? cross : main, top = vertical ? main : cross;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    private int maxOffset() {
        int viewport = mOrientation == VERTICAL ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
        return Math.max(0, mContent - viewport);
    }

    @Override
    public int scrollVerticallyBy(int dy) {
        return mOrientation == VERTICAL ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx) {
        return mOrientation == HORIZONTAL ? scrollBy(dx) : 0;
    }

    private int scrollBy(int delta) {
        int offset = Math.max(0, Math.min(mOffset + delta, maxOffset()));
        int scrolled = offset - mOffset;
        mOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            if (mOrientation == VERTICAL) {
                getChildAt(i).offsetTopAndBottom(-scrolled);
            } else {
                getChildAt(i).offsetLeftAndRight(-scrolled);
            }
        }
        return scrolled;
    }

    @Override
    protected boolean canScroll(int direction) {
        return direction < 0 ? mOffset > 0 : mOffset < maxOffset();
    }

    /** Brings the item to the start of the list (as far as the content allows) at the next layout. */
    @Override
    public void scrollToPosition(int position) {
        // The support library scrolls only as far as needed to make the item visible; this stub
        // aligns it to the start even when it is already on screen.
        mPendingPosition = position;
        requestLayout();
    }
}
