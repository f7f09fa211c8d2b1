// Stand-in for Android-PickerView (com.bigkoo.pickerview): a dialog with a date picker; confirming calls the
// listener with the chosen date (at 00:00).
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.DatePicker;

import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {
    private final Context context;
    private final OnTimeSelectListener listener;
    private final OnTimeSelectChangeListener changeListener;

    public TimePickerView(Context context, OnTimeSelectListener listener, OnTimeSelectChangeListener changeListener) {
        this.context = context;
        this.listener = listener;
        this.changeListener = changeListener;
    }

    public void show() {
        // Only a date can be picked here, whatever type the builder got; the library shows the
        // wheels that the type array selects.
        final DatePicker picker = new DatePicker(context);
        Calendar now = Calendar.getInstance();
        picker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), (v, y, m, d) -> {
            if (changeListener != null) changeListener.onTimeSelectChanged(dateOf(picker));
        });
        new AlertDialog.Builder(context)
                .setView(picker)
                .setPositiveButton("确定", (d, w) -> listener.onTimeSelect(dateOf(picker), picker))
                .setNegativeButton("取消", null)
                .show();
    }

    private static Date dateOf(DatePicker p) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(p.getYear(), p.getMonth(), p.getDayOfMonth());
        return c.getTime();
    }
}
