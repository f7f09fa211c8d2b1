/*
 * Renders each order as an item_order_list row that holds a nested RecyclerView of its history
 * entries, driven by a fresh OrderBooksAdapter. Binding also sets the order's mErWeiMa image,
 * confirm time, sendtype and total price, and it shows or hides two sections according to
 * ordertype and status. The data comes from mDatas in BaseRecyclerAdapter, and ShopFenVH caches
 * the child views.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.OrderListDate
import com.velvorio.zxydz.utlis.Utils
import veltevel.kotlin_boost.ext_glide_ImageView
import java.util.ArrayList

class OrderListAdapter(context: Context?, mList: ArrayList<OrderListDate.Data>) : BaseRecyclerAdapter<OrderListDate.Data, OrderListAdapter.ShopFenVH>(context, mList) {

    private var selectedPosition = -1
    var onLiner: OnClickLisener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {

        // Nested scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        holder.mRvBooks.isNestedScrollingEnabled = false
        // A new layout manager and a new OrderBooksAdapter are created on every bind, because a
        // recycled holder may still carry the previous order's books.
        val manager = LinearLayoutManager(mContext)
        holder.mRvBooks.layoutManager = manager
        val adapter = OrderBooksAdapter(mContext, mDatas[position].history as ArrayList<OrderListDate.Data.History>)
        holder.mRvBooks.adapter = adapter

        // Both branches set visibility explicitly, since a recycled row would otherwise keep the
        // last order's state. Any ordertype other than 1 reads history[0], so such orders need at
        // least one history entry.
        if (mDatas[position].ordertype == 1) {
            holder.mRlGuiHuan.visibility = View.GONE
        } else {
            holder.mRlGuiHuan.visibility = View.VISIBLE
            holder.mTvGuiHuanTime.text = Utils.transferLongToDateYearMonthData(mDatas[position].history[0].endtime)
        }

        holder.mErWeiMa.ext_glide_ImageView(mContext, mDatas[position].erweima)
        // confirmtime is scaled by 1000 before formatting, so 1500 becomes 1500000, while endtime
        // above is passed unscaled.
        holder.mTvXiaDanTime.text = Utils.transferLongToDate(mDatas[position].confirmtime*1000)
        holder.mTvPeiSongFangShi.text = mDatas[position].sendtype

        if (mDatas[position].status == 1) {
            holder.mErWeiMa.visibility = View.GONE

        } else {
            holder.mErWeiMa.visibility = View.VISIBLE

        }

        holder.mTvMoney.text = mDatas[position].totalprice

    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mRvBooks = view.findViewById<RecyclerView>(R.id.mRvBooks)
        val mTvMoney = view.findViewById<TextView>(R.id.mTvMoney)
        val mErWeiMa = view.findViewById<ImageView>(R.id.mErWeiMa)
        val mTvPeiSongFangShi = view.findViewById<TextView>(R.id.mTvPeiSongFangShi)
        val mTvGuiHuanTime = view.findViewById<TextView>(R.id.mTvGuiHuanTime)
        val mRlGuiHuan = view.findViewById<RelativeLayout>(R.id.mRlGuiHuan)
        val mTvXiaDanTime = view.findViewById<TextView>(R.id.mTvXiaDanTime)
    }

    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
