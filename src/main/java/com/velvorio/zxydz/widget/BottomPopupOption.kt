/*
 * Bottom sheet of text options built on each show. The items set through setItemText come first,
 * then a fixed 取消 entry. Item clicks report their index and leave the window open, so the listener
 * decides when to call dismiss. 取消 only dismisses and is not reported.
 */
package com.velvorio.zxydz.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/** 底部弹出的选项菜单，最后一项为“取消” */
class BottomPopupOption(private val mContext: Context?) {
    private var mPopupWindow: PopupWindow? = null
    private var mItemClickListener: onPopupWindowItemClickListener? = null
    private var itemTexts: Array<out String> = arrayOf()

    /**
     * Takes effect on the next showPopupWindow. A window already shown keeps its items.
     */
    fun setItemText(vararg items: String) {
        itemTexts = items
    }

    fun setItemClickListener(listener: onPopupWindowItemClickListener) {
        mItemClickListener = listener
    }

    fun showPopupWindow() {
        // The context must be an Activity; a null or non-Activity context makes this cast throw.
        val activity = mContext as Activity
        val layout = LinearLayout(activity)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        // The index passed is the item's position in setItemText, starting at 0.
        itemTexts.forEachIndexed { i, text -> layout.addView(item(text) { mItemClickListener?.onItemClick(i) }) }
        layout.addView(item("取消") { dismiss() })
        // Focusable, so the window takes key and touch focus while open.
        mPopupWindow = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // A transparent background drawable lets touches outside the window and Back dismiss it.
        mPopupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Each call builds a new window and replaces mPopupWindow, so dismiss only closes the
        // latest one.
        mPopupWindow!!.showAtLocation(activity.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun item(text: String, onClick: () -> Unit): TextView {
        val tv = TextView(mContext)
        tv.text = text
        tv.textSize = 16f
        tv.setTextColor(Color.BLACK)
        tv.gravity = Gravity.CENTER
        val padding = (14 * tv.resources.displayMetrics.density).toInt()
        tv.setPadding(0, padding, 0, padding)
        tv.setOnClickListener { onClick() }
        return tv
    }

    fun dismiss() {
        mPopupWindow?.dismiss()
    }

    interface onPopupWindowItemClickListener {
        fun onItemClick(position: Int)
    }
}
