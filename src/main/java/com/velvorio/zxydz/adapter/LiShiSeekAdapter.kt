/*
 * Lists past search terms from SearchHistorDate.Data, one TextView per term. A tapped term is
 * reported back as a string through the onLiner listener, and clicks are throttled so that a quick
 * double tap reports only once.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.SearchHistorDate
import java.util.concurrent.TimeUnit

class LiShiSeekAdapter(context: Context?, mList: ArrayList<SearchHistorDate.Data>) :
    BaseRecyclerAdapter<SearchHistorDate.Data, LiShiSeekAdapter.ShopFenVH>(context, mList) {

    /**
     * Must be set before any term is tapped, because the click handler dereferences it with !!,
     * which throws while it is still null.
     */
    var onLiner: OnClickLisener? = null

    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_lishi_seek, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvSeekContent.text = mDatas[position].name
        // throttleFirst lets the first click through and drops any others for 500 ms after it;
        // taps at 0, 200 and 600 ms give callbacks at 0 and 600.
        holder.mTvSeekContent.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The term is read back from the TextView and trimmed, so leading or trailing
                // spaces in name are not passed on.
                onLiner!!.setOnClick(holder.mTvSeekContent.text.toString().trim())
            }
    }


    interface OnClickLisener {
        /**
         * Going by the call above, the value received here is the trimmed search term text.
         */
        fun setOnClick(position: String)
    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mTvSeekContent = view.findViewById<TextView>(R.id.mTvSeekContent)

    }

}
