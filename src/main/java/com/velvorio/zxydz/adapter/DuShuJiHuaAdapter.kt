/*
 * Lists Currbook entries, each row showing a start time, a thumbnail and a marker image for
 * whether the entry is current. A tap anywhere on the row's LinearLayout reports the bound
 * position to onLiner, so the caller must set onLiner before rows can be tapped.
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
import com.velvorio.zxydz.date.UserDongTaiDate

import java.util.ArrayList

import veltevel.kotlin_boost.ext_glide_ImageView

class DuShuJiHuaAdapter(context: Context?, mList: ArrayList<UserDongTaiDate.Data.Currbook>) : BaseRecyclerAdapter<UserDongTaiDate.Data.Currbook,DuShuJiHuaAdapter.ShopFenVH>(context,mList) {
    var onLiner: OnClickLisener? = null

    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH = ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_dushujihua, parent, false))

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvTime.text=mDatas[position].start_time
        // Only an isCurrent value of 1 gets the dushujihua_xuan image; 0 or any other value gets
        // dushujihua_false.
        if (mDatas[position].isCurrent==1){
            holder.mIvIsCurrten.ext_glide_ImageView(mContext,R.mipmap.dushujihua_xuan)
        }else{
            holder.mIvIsCurrten.ext_glide_ImageView(mContext,R.mipmap.dushujihua_false)

        }
        // The thumbnail goes through the same extension as the marker, but is given the thumb
        // value instead of a resource id.
        holder.mIvImage.   ext_glide_ImageView(mContext,mDatas[position].thumb)
        // The position reported is the one captured at this bind.
        holder.mLLItme.clicks().subscribe{
            onLiner!!.setOnClick(position)
        }
    }

    inner   class ShopFenVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

//        图片
        val     mIvImage: ImageView = itemView.findViewById(R.id.mIvImage)

//        时间
        val     mTvTime: TextView = itemView.findViewById(R.id.mTvTime)

        val    mLLItme:LinearLayout = itemView.findViewById(R.id.mLLItme)

//         是否选中

         val   mIvIsCurrten: ImageView = itemView.findViewById(R.id.mIvIsCurrten)

    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
