/*
 * Lists named entries with single-choice selection, reusing the item_school row layout.
 * selectedPosition holds the chosen row, or -1, and each bind shows the check mark only on that
 * row. Throttled taps select a row, clear it or move the choice, and every change reaches onLiner
 * as the chosen entry's id, or -1 when cleared.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.SelectClassDate.Data
import kotlinx.android.synthetic.main.item_school.view.*

import java.util.concurrent.TimeUnit

class SelectClassAdapter(context: Context?, mList: ArrayList<Data>) : BaseRecyclerAdapter<Data, SelectClassAdapter.ShopFenVH>(context, mList) {
    var onLiner: OnClickLisener? = null
    /**
     * Only the tap handler writes this; rebinding reads it to decide which row shows mIvSelect.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_school, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvName.text = mDatas[position].name
        if (selectedPosition != position) {
            holder.mIvSelect.visibility = View.GONE
        } else {
            holder.mIvSelect.visibility = View.VISIBLE

        }
        holder.mRl.clicks()
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe {

                    // First selection: the row remembers itself and shows its mark directly, since
                    // no other row needs redrawing.
                    if (selectedPosition == -1) {
                        selectedPosition = position
                        onLiner!!.setOnClick(mDatas[selectedPosition].id)
                        holder.mIvSelect.visibility = View.VISIBLE
                    } else {
                        if (selectedPosition == position) {//再次点击当前项，取消选中
                            // Clearing reports -1 to onLiner in place of an id, so the listener
                            // must treat -1 as no selection.
                            selectedPosition = -1
                            onLiner!!.setOnClick(selectedPosition)
                            holder.mIvSelect.visibility = View.GONE
                        } else {//不是当前这个toggle触发的,原来的toggle关闭,自己打开,记住自己
                            val formersn = selectedPosition
                            selectedPosition = position
                            holder.mIvSelect.visibility = View.VISIBLE
                            // Only the old row is rebound. With row 1 selected and row 4 tapped,
                            // row 4 shows its mark here, and row 1 hides its mark when rebound
                            // because selectedPosition is now 4.
                            notifyItemChanged(formersn)//关闭之前的toggle
                            onLiner!!.setOnClick(mDatas[position].id)
                        }
                    }


                }
    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mRl = view.mRl
        val mTvName = view.mTvName
        val mIvSelect = view.mIvSelect


    }

    interface OnClickLisener {

        fun setOnClick(position:Int)

    }

}
