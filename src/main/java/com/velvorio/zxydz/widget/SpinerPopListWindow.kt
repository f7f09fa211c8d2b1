/*
 * Bottom popup with a ListView above a row of two equal-width buttons, 重置 on the left and 确定 on
 * the right. Rows are inflated from resId and filled by the subclass's setData through a holder
 * that looks views up by id. Button clicks only notify FenClickListener and never dismiss the
 * popup.
 */
package com.velvorio.zxydz.widget

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

/**
 * 底部弹出的筛选列表，每项用 resId 布局，由子类 setData 填充；底部按钮：确定(0)、重置(1)
 */
abstract class SpinerPopListWindow<T>(protected val mContext: Context, private val mList: List<T>, private val resId: Int) :
    PopupWindow(mContext) {
    private var fenClickListener: FenClickListener? = null

    init {
        val layout = LinearLayout(mContext)
        layout.orientation = LinearLayout.VERTICAL
        layout.setBackgroundColor(Color.WHITE)
        val listView = ListView(mContext)
        listView.adapter = SpinerAdapter()
        // Height 0 with weight 1 lets the list take whatever the buttons leave.
        layout.addView(listView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        val buttons = LinearLayout(mContext)
        buttons.addView(button("重置", 1), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(button("确定", 0), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        layout.addView(buttons)
        contentView = layout
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // Two thirds of the screen height, e.g. 1920 px gives 1280 px.
        height = mContext.resources.displayMetrics.heightPixels * 2 / 3
        // Focusable, so Back and taps outside reach the popup while it is shown.
        isFocusable = true
        // The transparent background drawable makes those outside taps dismiss the popup.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    private fun button(text: String, pos: Int): TextView {
        val tv = TextView(mContext)
        tv.text = text
        tv.textSize = 16f
        tv.gravity = Gravity.CENTER
        val padding = (12 * mContext.resources.displayMetrics.density).toInt()
        tv.setPadding(0, padding, 0, padding)
        // Position 0 (确定) is red with white text; 1 (重置) is light grey with black text.
        tv.setTextColor(if (pos == 0) Color.WHITE else Color.BLACK)
        tv.setBackgroundColor(if (pos == 0) Color.parseColor("#FF5A5A") else Color.parseColor("#F5F5F5"))
        tv.setOnClickListener { fenClickListener?.onItemClick(pos) }
        return tv
    }

    fun show() {
        // mContext must be an Activity, because the cast throws otherwise. The popup is anchored
        // to the bottom of its decor view.
        showAtLocation((mContext as Activity).window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun setOnFenClickListener(listener: FenClickListener) {
        fenClickListener = listener
    }

    abstract fun setData(holder: SpinerAdapter.SpinerHolder, position: Int)

    inner class SpinerAdapter : BaseAdapter() {
        override fun getCount(): Int = mList.size

        override fun getItem(position: Int): T = mList[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Rows are recycled, so setData runs for every getView and must set every view it
            // uses.
            val view = convertView ?: LayoutInflater.from(mContext).inflate(resId, parent, false)
            // A new holder is made per bind, so each getView lookup runs findViewById again.
            setData(SpinerHolder(view), position)
            return view
        }

        inner class SpinerHolder(private val itemView: View) {
            /**
             * The cast to V is unchecked. Asking for the wrong view type fails where the result is
             * used.
             */
            fun <V : View> getView(id: Int): V = itemView.findViewById(id)
        }
    }

    interface FenClickListener {
        fun onItemClick(pos: Int)
    }
}
