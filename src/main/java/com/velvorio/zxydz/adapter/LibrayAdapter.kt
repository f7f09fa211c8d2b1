/*
 * Shows books from BooksListDate.Data.Book as rows with a cover image taken from thumb and the
 * book_name as text. A tap on the row's LinearLayout, throttled to one per 500 ms, opens
 * LibraryDetlisActivity through JumpUtils.JumpActivity and passes the book id as a string.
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
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.ui.library.library_detlis.LibraryDetlisActivity
import com.velvorio.zxydz.utlis.JumpUtils
import java.util.concurrent.TimeUnit
import veltevel.kotlin_boost.ext_glide_ImageView

class LibrayAdapter(context: Context?, mList: ArrayList<BooksListDate.Data.Book>) :
    BaseRecyclerAdapter<BooksListDate.Data.Book, LibrayAdapter.ShopFenVH>(context, mList) {

    var onLiner: OnClickLisener? = null


    private var selectedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_libray, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        // thumb goes to ext_glide_ImageView together with the adapter's context.
        holder.mIvImage.ext_glide_ImageView(mContext, mDatas[position].thumb)
        holder.mTvName.text = mDatas[position].book_name

        // The whole row layout is the tap target, not only the image or the title, and the
        // throttle keeps a double tap from opening the detail screen twice.
        holder.mLL.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // id is converted with toString before it is passed, so an id of 42 is sent as the
                // text 42.
                JumpUtils.JumpActivity(mContext, LibraryDetlisActivity::class.java, mDatas[position].id.toString())

            }
    }


    interface OnClickLisener {
        fun setOnBookClick(position: Int)
    }


    /**
     * Holds the row layout, the cover ImageView and the name TextView, each found once per created
     * view.
     */
    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
       val mLL = view.findViewById<LinearLayout>(R.id.mLL)
        val mIvImage = view.findViewById<ImageView>(R.id.mIvImage)
        val mTvName = view.findViewById<TextView>(R.id.mTvName)


    }

}
