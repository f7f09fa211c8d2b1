// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog listing the options under the custom layout
// (inside its `optionspicker` container if it has one); tapping an option closes it and calls the listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private final int layoutRes;
    private final CustomListener customListener;
    private final int selected;
    private final boolean cancelable;
    private final int colorCenter, colorOut, bgColor;
    private List<? extends T> items = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, int layoutRes,
                             CustomListener customListener, int selected, boolean cancelable,
                             int colorCenter, int colorOut, int bgColor) {
        this.context = context;
        this.listener = listener;
        this.layoutRes = layoutRes;
        this.customListener = customListener;
        this.selected = selected;
        this.cancelable = cancelable;
        this.colorCenter = colorCenter;
        this.colorOut = colorOut;
        this.bgColor = bgColor;
    }

    public void setPicker(List<? extends T> items) {
        this.items = items;
    }

    public void show() {
        final Dialog dialog = new Dialog(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(bgColor);
        ViewGroup list = root;
        if (layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(layoutRes, root, false);
            root.addView(custom);
            if (customListener != null) customListener.customLayout(custom);
            int id = context.getResources().getIdentifier("optionspicker", "id", context.getPackageName());
            View box = id == 0 ? null : custom.findViewById(id);
            if (box instanceof ViewGroup) list = (ViewGroup) box;
        }
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            TextView tv = new TextView(context);
            tv.setText(String.valueOf(items.get(i)));
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(pad, pad, pad, pad);
            tv.setTextColor(i == selected ? colorCenter : colorOut);
            tv.setOnClickListener(v -> {
                dialog.dismiss();
                // The second and third option indexes are always 0 here; the library reports the
                // positions of its linked second and third wheels.
                listener.onOptionsSelect(index, 0, 0, v);
            });
            list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }
}
