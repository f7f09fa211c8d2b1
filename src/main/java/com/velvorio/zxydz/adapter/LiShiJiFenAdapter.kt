/*
 * Binds LiShiJiFenDate.Data records to rows that show the record's task text, its addtime
 * formatted through Utils.transferLongToDate, and its integral value. Binding only sets text, and
 * no click handling is attached to the rows.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.LiShiJiFenDate
import com.velvorio.zxydz.utlis.Utils

class LiShiJiFenAdapter(context: Context?, mList: ArrayList<LiShiJiFenDate.Data>) :
    BaseRecyclerAdapter<LiShiJiFenDate.Data, LiShiJiFenAdapter.ShopFenVH>(context, mList) {

    var onLiner: OnClickLisener? = null


    private var selectedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lishi_jifen, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvType.text = mDatas[position].task
        // addtime is handed to Utils.transferLongToDate, and the returned text is shown as is.
        holder.mTvTime.text =  Utils.transferLongToDate(mDatas[position].addtime)
        // integral is shown exactly as stored, with no sign or unit added here.
        holder.mTvAddIntegral.text = mDatas[position].integral

    }


    interface OnClickLisener {
        fun setOnClick(position: Int)
    }


    /**
     * Holds the three TextViews, looked up once when the row view is created, so each bind only
     * sets their text.
     */
    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
         val mTvType = view.findViewById<TextView>(R.id.mTvType)
         val mTvTime = view.findViewById<TextView>(R.id.mTvTime)
         val mTvAddIntegral = view.findViewById<TextView>(R.id.mTvAddIntegral)

    }

}
