// Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.holder.Holder: binds one page view to its item.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public abstract class Holder<T> {
    public Holder(View itemView) {
        initView(itemView);
    }

    public abstract void initView(View itemView);

    public abstract void updateUI(T data);
}
