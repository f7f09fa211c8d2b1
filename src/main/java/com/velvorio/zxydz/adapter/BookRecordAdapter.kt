/*
 * Lists book records, each row showing a time, a book count and a nested vertical list of that
 * record's books. Every bind makes a fresh BooksRecordAdapter over the record's book list and
 * installs it in the row's inner RecyclerView. Nested scrolling is turned off on that inner list,
 * so it scrolls with the outer list.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.BookRecordDate
import com.velvorio.zxydz.utlis.Utils

import java.util.ArrayList

class BookRecordAdapter(context: Context?, mList: ArrayList<BookRecordDate.Data>) : BaseRecyclerAdapter<BookRecordDate.Data,BookRecordAdapter.ShopFenVH>(context,mList) {
    var onLiner: OnClickLisener? = null

    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH = ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_book_record, parent, false))

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mRvBooks.setNestedScrollingEnabled(false)
        var  manager= LinearLayoutManager(mContext)
        holder.mRvBooks. layoutManager=manager
        // The cast throws ClassCastException unless book is already an ArrayList; a new inner
        // adapter per bind keeps a recycled row from showing an earlier record's books.
        var bookRecordAdapter=BooksRecordAdapter(mContext,mDatas[position].book as ArrayList<BookRecordDate.Data.Book>)
        holder.mRvBooks.adapter=bookRecordAdapter
        // confirmtime is multiplied by 1000, so it is read as seconds and passed on as
        // milliseconds, e.g. 90 becomes 90000.
        holder.mTvTime.text=Utils.transferLongToDateYearMonthData(mDatas[position].confirmtime.toLong()*1000)
        // totalnum is shown followed by a fixed unit suffix.
        holder.mTvBookNumber.text=mDatas[position].totalnum.toString()+"/本"
    }

    inner   class ShopFenVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val     mRvBooks: RecyclerView = itemView.findViewById(R.id.mRvBooks)

//         时间
        val     mTvTime: TextView = itemView.findViewById(R.id.mTvTime)

//        本数
        val     mTvBookNumber: TextView = itemView.findViewById(R.id.mTvBookNumber)

    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
