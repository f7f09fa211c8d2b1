// Stand-in for BottomNavigationBar (com.ashokvarma.bottomnavigation): a horizontal LinearLayout whose child views
// (from its layout, or added with addItem) are the tabs. The first tab starts selected; a click or selectTab() selects a tab (the selected
// one is setSelected(true)) and tells the listener.
package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {
    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }

    private OnTabSelectedListener listener;
    private int selected;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setSelected(indexOfChild(child) == selected);
        child.setOnClickListener(v -> selectTab(indexOfChild(v)));
    }

    /**
     * The tab view is built and added at once here; the library only stores the item, and
     * initialise() creates the tabs.
     */
    public BottomNavigationBar addItem(BottomNavigationItem item) {
        TextView tab = new TextView(getContext());
        tab.setText(item.title);
        tab.setGravity(Gravity.CENTER);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, item.iconRes, 0, 0);
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return this;
    }

    public void initialise() {
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == selected);
    }

    public BottomNavigationBar setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void selectTab(int position) {
        int old = selected;
        selected = position;
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).setSelected(i == position);
        if (listener == null) return;
        if (old == position) {
            listener.onTabReselected(position);
        } else {
            listener.onTabUnselected(old);
            listener.onTabSelected(position);
        }
    }
}
