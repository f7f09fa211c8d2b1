// Stand-in for Android-PickerView (com.bigkoo.pickerview): lets the app set up its custom picker layout.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
