/*
 * Lists schools as an accordion: tapping a name expands that row's four-column grid of grades and
 * collapses whichever row was open before. selectedPosition is the single shared state, with -1
 * meaning no row is open, and onBindViewHolder reads it to set each row's grid visibility. The
 * adapter registers itself as the listener of every SmallClassAdapter it creates and forwards
 * grade clicks to its own onLiner, which must be set before any grade is clicked.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.SchoolSelectDate

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class ClassAdapter(context: Context?, mList: ArrayList<SchoolSelectDate.Data.School>) : BaseRecyclerAdapter<SchoolSelectDate.Data.School,ClassAdapter.ShopFenVH>(context,mList) ,SmallClassAdapter.OnClickLisener{

    var onLiner: OnClickLisener? = null

    private var selectedPosition = -1
    override fun setOnClassClick(position: Int) {
        onLiner!!.setOnClassClick(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH = ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_class, parent, false))

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        var manager= GridLayoutManager(mContext,4)
         holder.mRvClids.layoutManager=manager
        var adapter= SmallClassAdapter(mContext,mDatas[position].grade as ArrayList<SchoolSelectDate.Data.School.Grade>)
        adapter.onLiner = this
        holder.mRvClids.adapter=adapter
        // Rebinding is what collapses a row: notifyItemChanged on the old position lands here and
        // hides its grid.
        if (selectedPosition != position){
            holder.mRvClids.visibility= View.GONE
        }else{
            holder.mRvClids.visibility= View.VISIBLE
        }
        holder.mTvName.text=mDatas[position].name
        /**
         * 防止重复点击，一秒内只取第一次点击
         */
        holder.mTvName.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {

                // Trace: with nothing open, tapping row 2 opens it; tapping row 2 again sets -1
                // and closes it; tapping row 5 while row 2 is open opens row 5 and rebinds row 2,
                // which then hides.
                if (selectedPosition == -1){
                    selectedPosition = position
                    holder.mRvClids.visibility= View.VISIBLE
                }else if (selectedPosition == position){
                    selectedPosition = -1
                    holder.mRvClids.visibility= View.GONE
                }else{
                    // temp keeps the old index because selectedPosition is overwritten before the
                    // refresh.
                    val temp = selectedPosition
                    //记录当前位置
                    selectedPosition = position
                    holder.mRvClids.visibility= View.VISIBLE
                    // 刷新之前展开的item
                    notifyItemChanged(temp)
                }
            }
    }

    inner   class ShopFenVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

//        名称
        val     mTvName: TextView = itemView.findViewById(R.id.mTvName)

//        小班级
        val     mRvClids: RecyclerView = itemView.findViewById(R.id.mRvClids)

    }

    interface OnClickLisener {
        fun setOnClassClick(position: Int)
    }
}
