/*
 * Lists books by name only and passes the tapped book's id, converted to a string, to onLiner.
 * Each row accepts at most one tap in each 500 ms window.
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
import com.velvorio.zxydz.date.BooksListDate.Data.Book
import kotlinx.android.synthetic.main.item_seek_shaixuan.view.*

import java.util.concurrent.TimeUnit

class SeekShaiXuanAdapter(context: Context?, mList: ArrayList<Book>) : BaseRecyclerAdapter<Book, SeekShaiXuanAdapter.ShopFenVH>(context, mList) {
    /**
     * Null until the host assigns it; every accepted tap dereferences it with !!.
     */
    var onLiner: OnClickLisener? = null
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_seek_shaixuan, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvSeekContent.text = mDatas[position].book_name
        holder.mRl.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {

                    // The id is turned into a string because setOnRlClick takes a String, whatever
                    // its parameter name suggests; onLiner must already be set when this runs.
                    onLiner!!.setOnRlClick(mDatas[position].id.toString())

                }
    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mRl = view.mRl
        val mTvSeekContent = view.mTvSeekContent


    }

    interface OnClickLisener {

        fun setOnRlClick(position:String)

    }

}
