/*
 * Lists ranking entries from the fourth one onward in item_paiming rows, showing rank, num,
 * nickname, a round avatar and typename. getItemCount and onBindViewHolder share a fixed offset of
 * three. The count leaves out the first three entries, and each bind reads three places ahead.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.PaiHangDate
import veltevel.kotlin_boost.ext_glide_yuan_ImageView
import java.util.ArrayList

class PaiMingAdapter(context: Context?, mList: ArrayList<PaiHangDate.Data>) : BaseRecyclerAdapter<PaiHangDate.Data, PaiMingAdapter.ShopFenVH>(context, mList) {

    private var selectedPosition = -1
    var onLiner: OnClickLisener? = null

    /**
     * This overrides the base count. Lists of three or fewer entries give 0 rows instead of a
     * negative count. For example, 10 entries give 7 rows and 2 entries give 0.
     */
    override fun getItemCount(): Int {
        return if (mDatas.size > 3) mDatas.size - 3 else 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_paiming, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        val bean = mDatas[position + 3]
        holder.mTvFenShu.text = bean.num.toString()
        holder.mTvName.text = bean.nickname
        holder.mIvImage.ext_glide_yuan_ImageView(mContext, bean.avatar)
        // The rank is position plus 4, so row 0 shows mDatas[3] as rank 4 and ranks stay one-based
        // after the three skipped entries.
        holder.mPaiMing.text = (position + 4).toString()
        holder.mTvType.text = bean.typename
    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mPaiMing: TextView = view.findViewById(R.id.mPaiMing)
        val mTvFenShu: TextView = view.findViewById(R.id.mTvFenShu)
        val mTvName: TextView = view.findViewById(R.id.mTvName)
        val mIvImage: ImageView = view.findViewById(R.id.mIvImage)
        val mTvType: TextView = view.findViewById(R.id.mTvType)
    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
