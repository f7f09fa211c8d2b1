// Stand-in for AndroidPicker (cn.addapp.pickers): the divider drawn between the picker's items.
package cn.addapp.pickers.common;

import android.graphics.Color;

public class LineConfig {
    private int color = Color.LTGRAY;
    private int alpha = 255;

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }
}
