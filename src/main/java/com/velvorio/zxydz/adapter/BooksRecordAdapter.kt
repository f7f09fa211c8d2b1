/*
 * Binds the inner book list shown inside each record row of BookRecordAdapter. Each row loads a
 * thumbnail through ext_glide_ImageView and fills the name, price and category text straight from
 * one Book entry. Rows hold no state of their own, so every bind fully overwrites the recycled
 * holder's views.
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
import com.velvorio.zxydz.date.BookRecordDate

import java.util.ArrayList

import veltevel.kotlin_boost.ext_glide_ImageView

class BooksRecordAdapter(context: Context?, mList: ArrayList<BookRecordDate.Data.Book>) : BaseRecyclerAdapter<BookRecordDate.Data.Book,BooksRecordAdapter.ShopFenVH>(context,mList) {
    var onLiner: OnClickLisener? = null

    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH = ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_books_record, parent, false))

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mIvImage.   ext_glide_ImageView(mContext,mDatas[position].thumb)
        holder.mTvName.text=mDatas[position].book_name
        // The price gets a fixed currency-sign prefix and no other formatting, so it appears in
        // its plain string form.
        holder.mTvMoney.text="￥"+mDatas[position].price
        // The two category ids are joined with four spaces, e.g. 3 and 7 give "3    7".
        holder.mTvType.text=mDatas[position].category_age_id.toString()+"    "+mDatas[position].category_zl_id
    }

    inner   class ShopFenVH(itemView: View) : RecyclerView.ViewHolder(itemView) {

//        类型
        val     mTvType: TextView = itemView.findViewById(R.id.mTvType)

//        数目
        val     mTvMoney: TextView = itemView.findViewById(R.id.mTvMoney)

//        书名
        val     mTvName: TextView = itemView.findViewById(R.id.mTvName)

//        图片
        val     mIvImage: ImageView = itemView.findViewById(R.id.mIvImage)

    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
