// Stand-in for AndroidPicker (cn.addapp.pickers): a dialog with a top bar (cancel, title, submit) over a list of
// the items; tapping an item selects it, submit closes the dialog and calls the listener with the selection.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;

/**
 * The library picker is a scrolling wheel whose centred item is the selection, but this stub lists
 * every item at once and selects one by tapping, so looping and wheel mode have no effect.
 */
public class SinglePicker<T> {
    private final Activity activity;
    private final T[] items;
    private int topBackgroundColor = Color.WHITE, topHeight = 40, topLineColor = Color.LTGRAY, topLineHeight = 1;
    private CharSequence titleText = "";
    private int titleTextColor = Color.BLACK, titleTextSize = 14;
    private int cancelTextColor = Color.BLACK, cancelTextSize = 14, submitTextColor = Color.BLACK, submitTextSize = 14;
    private int selectedTextColor = Color.BLACK, unSelectedTextColor = Color.GRAY;
    private LineConfig lineConfig;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int backgroundColor = Color.WHITE;
    private int selectedIndex;
    private OnItemPickListener<T> listener;

    public SinglePicker(Activity activity, T[] items) {
        this.activity = activity;
        this.items = items;
    }

    // a list does not loop
    public void setCanLoop(boolean canLoop) {
    }

    // always a plain list
    public void setWheelModeEnable(boolean enable) {
    }

    public void setTopBackgroundColor(int color) {
        topBackgroundColor = color;
    }

    public void setTopHeight(int dp) {
        topHeight = dp;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setTopLineHeight(int px) {
        topLineHeight = px;
    }

    public void setTitleText(CharSequence text) {
        titleText = text;
    }

    public void setTitleTextColor(int color) {
        titleTextColor = color;
    }

    public void setTitleTextSize(int sp) {
        titleTextSize = sp;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setCancelTextSize(int sp) {
        cancelTextSize = sp;
    }

    public void setSubmitTextColor(int color) {
        submitTextColor = color;
    }

    public void setSubmitTextSize(int sp) {
        submitTextSize = sp;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setUnSelectedTextColor(int color) {
        unSelectedTextColor = color;
    }

    public void setLineConfig(LineConfig config) {
        lineConfig = config;
    }

    public void setItemWidth(int dp) {
        itemWidth = dp;
    }

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout top = new LinearLayout(activity);
        top.setBackgroundColor(topBackgroundColor);
        top.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text("取消", cancelTextColor, cancelTextSize);
        TextView title = text(titleText, titleTextColor, titleTextSize);
        title.setGravity(Gravity.CENTER);
        TextView submit = text("确定", submitTextColor, submitTextSize);
        top.addView(cancel);
        top.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        top.addView(submit);
        root.addView(top, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (topHeight * density)));
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeight));

        final TextView[] rows = new TextView[items.length];
        int width = itemWidth < 0 ? itemWidth : (int) (itemWidth * density);
        for (int i = 0; i < items.length; i++) {
            final int index = i;
            if (i > 0 && lineConfig != null) {
                View line = new View(activity);
                line.setBackgroundColor(lineConfig.getColor());
                line.getBackground().setAlpha(lineConfig.getAlpha());
                root.addView(line, new LinearLayout.LayoutParams(width, 1));
            }
            rows[i] = text(String.valueOf(items[i]), i == selectedIndex ? selectedTextColor : unSelectedTextColor, 16);
            rows[i].setGravity(Gravity.CENTER);
            rows[i].setOnClickListener(v -> {
                selectedIndex = index;
                for (int j = 0; j < rows.length; j++) {
                    rows[j].setTextColor(j == index ? selectedTextColor : unSelectedTextColor);
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            root.addView(rows[i], lp);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null && selectedIndex >= 0 && selectedIndex < items.length) {
                listener.onItemPicked(selectedIndex, items[selectedIndex]);
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private TextView text(CharSequence s, int color, int sp) {
        TextView tv = new TextView(activity);
        int pad = (int) (12 * activity.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(sp);
        return tv;
    }
}
