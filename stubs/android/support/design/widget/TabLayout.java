// Stand-in for android.support.design.widget.TabLayout (design): a row of text tabs with a line under the
// selected one. setupWithViewPager makes one tab per page title; a clicked tab moves the pager and a page
// change moves the tab (through r7 ViewPager's single setOnPageChangeListener).
package android.support.design.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    private final LinearLayout mStrip;
    private final ArrayList<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private int mMode = MODE_FIXED;
    private ViewPager mViewPager;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        addView(mStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab, int position, boolean setSelected) {
        mTabs.add(position, tab);
        mStrip.addView(tab.mView, position, tabParams());
        if (setSelected) {
            selectTab(tab, true);
        }
    }

    public void setTabMode(int mode) {
        mMode = mode;
        setFillViewport(mode == MODE_FIXED);
        for (Tab tab : mTabs) {
            tab.mView.setLayoutParams(tabParams());
        }
    }

    public int getTabMode() {
        return mMode;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mTabs.clear();
        mStrip.removeAllViews();
        mSelected = null;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        // Tabs are built once here; the design library's TabLayout also rebuilds them when the
        // adapter's data set changes, which this stub does not watch.
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)), i, false);
        }
        if (!mTabs.isEmpty()) {
            selectTab(mTabs.get(Math.min(viewPager.getCurrentItem(), mTabs.size() - 1)), false);
        }
        // This replaces any listener already set through setOnPageChangeListener, whereas the
        // design library's TabLayout adds its own with addOnPageChangeListener and leaves others
        // in place.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < mTabs.size()) {
                    selectTab(mTabs.get(position), false);
                }
            }
        });
    }

    void selectTab(Tab tab, boolean movePager) {
        if (mSelected != null) {
            mSelected.mView.setSelected(false);
            mSelected.mView.setTypeface(Typeface.DEFAULT);
        }
        mSelected = tab;
        tab.mView.setSelected(true);
        // The design library does not bold the selected tab; in this stub the selected text turns
        // bold and the previous one turns back to normal.
        tab.mView.setTypeface(Typeface.DEFAULT_BOLD);
        int position = mTabs.indexOf(tab);
        if (movePager && mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        invalidate();
    }

    private LinearLayout.LayoutParams tabParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null) {
            TextView v = mSelected.mView;
            Paint paint = new Paint();
            paint.setColor(v.getCurrentTextColor());
            float line = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), getHeight() - line, v.getRight(), getHeight(), paint);
        }
    }

    public static final class Tab {
        final TextView mView;

        Tab(final TabLayout parent) {
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            mView.setPadding(pad, 0, pad, 0);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.selectTab(Tab.this, true);
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }
    }
}
