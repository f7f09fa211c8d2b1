/*
 * Title, message and button labels are plain fields that can change until showDialog, which builds
 * a fresh AlertDialog from their current values and keeps it for dismissDialog. The stored
 * listener receives the pressed button's view.
 */
package veltevel.kotlin_boost.static_util_pack;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/** confirm dialog: the ok button runs the "negative" listener, cancel just closes */
public class CallDialog {
    private final Context context;
    private String title;
    private String message;
    private String okText = "确定";
    private String cancelText = "取消";
    private View.OnClickListener negativeButtonListener;
    /**
     * Null until showDialog runs, so dismissDialog before that does nothing.
     */
    private AlertDialog dialog;

    public CallDialog(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOkText() {
        return okText;
    }

    public void setOkText(String okText) {
        this.okText = okText;
    }

    public String getCancelText() {
        return cancelText;
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    public void setNegativeButtonListener(View.OnClickListener listener) {
        negativeButtonListener = listener;
    }

    /**
     * Each call builds and shows a new dialog and overwrites the field, so dismissDialog
     * afterwards closes only the latest one.
     */
    public void showDialog() {
        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, (d, which) -> {
                    // With no listener the button still closes the dialog, because AlertDialog
                    // buttons dismiss after their handler returns.
                    if (negativeButtonListener != null) {
                        // The DialogInterface is cast back to AlertDialog to fetch the pressed
                        // button, giving the View that View.OnClickListener expects.
                        negativeButtonListener.onClick(((AlertDialog) d).getButton(which));
                    }
                })
                .setNegativeButton(cancelText, null)
                .show();
    }

    public void dismissDialog() {
        if (dialog != null) dialog.dismiss();
    }
}
