/*
 * Shows books as a cover image and a name, and reports the tapped book's id to onLiner. Taps that
 * come within half a second of the last accepted tap on that row are dropped.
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
import kotlinx.android.synthetic.main.item_libray.view.*

import java.util.concurrent.TimeUnit

import veltevel.kotlin_boost.ext_glide_ImageView

class SeekBookAdapter(context: Context?, mList: ArrayList<Book>) : BaseRecyclerAdapter<Book, SeekBookAdapter.ShopFenVH>(context, mList) {
    /**
     * Receiver of book taps; it stays null until the host assigns it.
     */
    var onLiner: OnClickLisener? = null
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_libray, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mIvImage.ext_glide_ImageView(mContext, mDatas[position].thumb)
        holder.mTvName.text = mDatas[position].book_name
        // Each bind subscribes to the row's clicks, throttled so that only the first tap in each
        // 500 ms window reaches the listener.
        holder.mLL.clicks()
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {

                        // Despite the parameter name, setOnBookClick receives the book's id, not
                        // its row position; because of the !!, onLiner has to be set before any
                        // tap reaches this point.
                        onLiner!!.setOnBookClick(mDatas[position].id)

                }
    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mLL = view.mLL
        val mIvImage = view.mIvImage
        val mTvName = view.mTvName


    }

    interface OnClickLisener {

        fun setOnBookClick(position:Int)

    }

}
