/*
 * Binds a list of reading-plan entries into rows that show a start time, a cover, a book name and
 * an icon marking whether the entry is current. Every row except the last draws a connector view.
 * A tap on a row's book area goes out through onLiner with the entry's id. Members of group 16 can
 * open any entry, while everyone else can open only the current one.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.DuShuJiHuaDate

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class DuShuJiHuadAdapter(context: Context?, mList: ArrayList<DuShuJiHuaDate.Data>) : BaseRecyclerAdapter<DuShuJiHuaDate.Data, DuShuJiHuadAdapter.ShopFenVH>(context, mList) {
    private var selectedIndex = -1
    /**
     * The click handlers dereference this with !!, so it must be assigned before any row is
     * tapped.
     */
    var onLiner: DuShuJiHuadAdapter.OnClickLisener?=null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DuShuJiHuadAdapter.ShopFenVH {
        return ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_dushu_jihua, parent, false))
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: DuShuJiHuadAdapter.ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvTime.text= mDatas[position].start_time
        // The last row hides its connector but keeps its space, because INVISIBLE is used rather
        // than GONE. For example, with 3 items only position 2 hides it.
        if (mDatas.size - 1 == position) {
            holder.mVVV.visibility =View.INVISIBLE
        } else {
            holder.mVVV.visibility =View.VISIBLE
        }
        // Only the value 1 counts as current; any other value shows the unselected icon.
        if (mDatas[position].isCurrent==1){
            holder.mIvIsCurrten.setImageResource(R.mipmap.dushujihua_xuan)
        }else{
            holder.mIvIsCurrten.setImageResource(R.mipmap.dushujihua_false)
        }

        ext_glide_ImageView(holder.mIvImage,mContext,mDatas[position].thumb)
        holder.mTvName.text=mDatas[position].book_name
        // Taps are gated by the stored group_id: 16 passes every entry, and any other value passes
        // only entries with isCurrent == 1. Other taps are ignored silently.
        holder.mLLBook.clicks().subscribe{
            if (AppSPUtils.getInt("group_id")==16){
                onLiner!!.setOnClick(  mDatas[position].id)
            }else{
                if (mDatas[position].isCurrent==1){
                    onLiner!!.setOnClick(  mDatas[position].id)
                }
            }

        }
    }
    interface OnClickLisener{
        /**
         * Receives the entry's id from mDatas, not the adapter position.
         */
        fun setOnClick(position: Int)
    }
    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mTvTime =view.findViewById<TextView>(R.id.mTvTime)
        val mIvIsCurrten =view.findViewById<ImageView>(R.id.mIvIsCurrten)
        val mVVV =view.findViewById<View>(R.id.mVVV)
        val mIvImage =view.findViewById<ImageView>(R.id.mIvImage)
        val mTvName =view.findViewById<TextView>(R.id.mTvName)
        val mLLBook =view.findViewById<LinearLayout>(R.id.mLLBook)
    }

}
