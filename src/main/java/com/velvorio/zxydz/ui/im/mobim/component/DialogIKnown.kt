/*
 * Builds a title-less dialog entirely in code. A black message sits above a single right-aligned
 * red button, whose text comes from a string resource. Clicking the button dismisses the dialog
 * and then calls the optional listener.
 */
package com.velvorio.zxydz.ui.im.mobim.component

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView

/** 只有一个“知道了”按钮的提示框 */
class DialogIKnown(context: Context, message: String, knownResId: Int, listener: OnConfirmClickListener?) : Dialog(context) {
    init {
        // requestWindowFeature must come before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // 16dp in pixels, used for the outer padding and the gap above the button. At density 2.0
        // this gives 32 px.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(padding, padding, padding, padding)
        val tvMessage = TextView(context)
        tvMessage.text = message
        tvMessage.setTextColor(Color.BLACK)
        layout.addView(tvMessage)
        val tvKnown = TextView(context)
        tvKnown.setText(knownResId)
        tvKnown.setTextColor(Color.parseColor("#FF5A5A"))
        tvKnown.gravity = Gravity.END
        tvKnown.setPadding(0, padding, 0, 0)
        // The dialog closes first and the listener runs after. With a null listener the click only
        // dismisses.
        tvKnown.setOnClickListener {
            dismiss()
            listener?.onConfirm()
        }
        layout.addView(tvKnown)
        setContentView(layout)
    }

    fun interface OnConfirmClickListener {
        fun onConfirm()
    }
}
