package veltevel.kotlin_boost.static_util_pack;

import android.content.Context;

/** hint with one action (ok button, runs the "negative" listener) and a cancel button */
public class HintDialog extends CallDialog {
    public HintDialog(Context context, String message) {
        super(context, null);
        setMessage(message);
    }
}
