/*
 * Shows grades as a single-select list in which at most one row is marked by the isSelected state
 * of its LinearLayout. selectedPosition holds the chosen index, or -1 when none is chosen. A click
 * either clears the current choice, makes a first choice, or moves the choice to another row. Each
 * change is reported through onLiner, and when the choice moves, the old row is refreshed.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.SchoolSelectDate

class SmallClassAdapter(context: Context?, mList: ArrayList<SchoolSelectDate.Data.School.Grade>) : BaseRecyclerAdapter<SchoolSelectDate.Data.School.Grade, SmallClassAdapter.ShopFenVH>(context, mList) {
    var onLiner: OnClickLisener? = null
    /**
     * Binding reads this value, so a recycled view always shows the current choice rather than one
     * left over from its previous row.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmallClassAdapter.ShopFenVH {
        val view: View = LayoutInflater.from(mContext)?.inflate(R.layout.item_class_fen, parent, false)!!
        return ShopFenVH(view)

    }

    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvName.text = mDatas[position].name
        // 游标设置为未选择
        if (selectedPosition != position) {
            // 设置未选择状态
            holder.mLL.isSelected = false
        } else {
            holder.mLL.isSelected = true
        }
        // The listener captures the position from bind time, and onLiner must already be set
        // because every branch calls it with !!.
        holder.mLL.setOnClickListener {
            when {
                selectedPosition == position -> {
                    selectedPosition = -1
                    // Clearing reports -1, while the other branches report the grade id.
                    onLiner!!.setOnClassClick(selectedPosition)
                    holder.mLL.isSelected = false

                }
                selectedPosition == -1 -> {
                    selectedPosition = position
                    holder.mLL.isSelected = true
                    onLiner!!.setOnClassClick(mDatas[position].id)

                }
                else -> {
                    // 当前状态为选择
                    //记录状态
                    val tem = selectedPosition
                    //改变选中的状态
                    selectedPosition = position
                    // 选中状态
                    holder.mLL.isSelected = true
                    onLiner!!.setOnClassClick(mDatas[position].id)
                    // Rebinding the old row makes it see selectedPosition != its position, so it
                    // drops its highlight. With row 2 chosen, a click on row 5 sets the value to
                    // 5, reports row 5's id and rebinds row 2 as unselected.
                    notifyItemChanged(tem)
                }
            }
        }
    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mLL: LinearLayout = view.findViewById(R.id.mLL)
        val mTvName:TextView=view.findViewById(R.id.mTvName)

    }

    interface OnClickLisener {
        /**
         * Receives either a grade id or -1 when the choice is cleared, despite the parameter name.
         */
        fun setOnClassClick(position: Int)
    }
}
