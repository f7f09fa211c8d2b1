/*
 * Binds BuyBookDate.Data.Book entries into the same item_order_books row layout that
 * OrderBooksAdapter uses. Unlike that adapter, it reads the thumb, name and price directly from
 * each entry rather than through a nested book object. ShopFenVH resolves the views once per row,
 * and onBindViewHolder fills them from mDatas, the list kept by BaseRecyclerAdapter.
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
import com.velvorio.zxydz.date.BuyBookDate
import veltevel.kotlin_boost.ext_glide_ImageView
import java.util.ArrayList

class OrderBookslAdapter(context: Context?, mList: ArrayList<BuyBookDate.Data.Book>) : BaseRecyclerAdapter<BuyBookDate.Data.Book, OrderBookslAdapter.ShopFenVH>(context, mList) {

    private var selectedPosition = -1
    var onLiner: OnClickLisener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_order_books, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mIvImage.ext_glide_ImageView(mContext, mDatas[position].thumb)
        holder.mTvName.text = mDatas[position].book_name
        // A fixed escaped character is put before the price, so a price of 12.5 displays as that
        // character followed by 12.5.
        holder.mTvMoney.text = "\uffe5" + mDatas[position].price
    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mIvImage: ImageView = view.findViewById(R.id.mIvImage)
        val mTvName: TextView = view.findViewById(R.id.mTvName)
        val mTvMoney: TextView = view.findViewById(R.id.mTvMoney)
    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
