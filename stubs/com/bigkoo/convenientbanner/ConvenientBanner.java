// Stand-in for ConvenientBanner (com.bigkoo.convenientbanner.ConvenientBanner): a support-v4 ViewPager of pages made
// by a CBViewHolderCreator, a row of indicator dots, page clicks, and timed turning on a Handler.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {
    public enum PageIndicatorAlign {
        /**
         * Only CENTER_HORIZONTAL exists in this stub, while the library also offers
         * ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT.
         */
        CENTER_HORIZONTAL(RelativeLayout.CENTER_HORIZONTAL);

        final int rule;

        PageIndicatorAlign(int rule) {
            this.rule = rule;
        }
    }

    private static final long TURNING_MILLIS = 5000;
    private final ViewPager pager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> items = new ArrayList<>();
    private CBViewHolderCreator creator;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            // The stub wraps by modulo. With 3 items the pages run 0, 1, 2 and then 0, and the
            // last step scrolls back across every page. The library loops its pages instead, so it
            // moves forward onto the first page again.
            if (items.size() > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size(), true);
            handler.postDelayed(this, TURNING_MILLIS);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (10 * getResources().getDisplayMetrics().density);
        addView(indicator, lp);
        pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator();
            }
        });
    }

    public ConvenientBanner<T> setPages(CBViewHolderCreator creator, List<T> items) {
        this.creator = creator;
        this.items.clear();
        this.items.addAll(items);
        pager.setAdapter(new PageAdapter());
        showIndicator();
        return this;
    }

    /** Dot drawables: [0] other pages, [1] the current page. */
    public ConvenientBanner<T> setPageIndicator(int[] ids) {
        indicatorIds = ids;
        showIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicator.getLayoutParams();
        lp.addRule(align.rule);
        indicator.setLayoutParams(lp);
        return this;
    }

    public ConvenientBanner<T> setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public void startTurning() {
        turning = true;
        handler.removeCallbacks(turn);
        handler.postDelayed(turn, TURNING_MILLIS);
    }

    public int getCurrentItem() {
        return pager.getCurrentItem();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) startTurning();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private void showIndicator() {
        if (indicatorIds == null) return;
        while (indicator.getChildCount() > items.size()) indicator.removeViewAt(indicator.getChildCount() - 1);
        while (indicator.getChildCount() < items.size()) {
            ImageView dot = new ImageView(getContext());
            int pad = (int) (4 * getResources().getDisplayMetrics().density);
            dot.setPadding(pad, 0, pad, 0);
            indicator.addView(dot);
        }
        for (int i = 0; i < items.size(); i++)
            ((ImageView) indicator.getChildAt(i)).setImageResource(indicatorIds[i == pager.getCurrentItem() ? 1 : 0]);
    }

    private class PageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            View page = LayoutInflater.from(getContext()).inflate(creator.getLayoutId(), container, false);
            ((Holder<T>) creator.createHolder(page)).updateUI(items.get(position));
            page.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
