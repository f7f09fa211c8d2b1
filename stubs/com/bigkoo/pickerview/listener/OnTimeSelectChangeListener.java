// Stand-in for Android-PickerView (com.bigkoo.pickerview): called while the date in the picker changes.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
