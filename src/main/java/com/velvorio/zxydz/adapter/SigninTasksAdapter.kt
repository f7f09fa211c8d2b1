/*
 * Binds sign-in tasks to rows and shows each task's title, its integral as "+N", and a done or
 * not-done state taken from isover. Tapping a row's status text is throttled and passed to onLiner
 * as the row position, but only for tasks that are not done. The row views are looked up once per
 * inflated layout in ShopFenVH and reused on every bind.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.SigninTasksDate
import java.util.concurrent.TimeUnit

class SigninTasksAdapter(context: Context?, mList: ArrayList<SigninTasksDate.Data.SigninTask>) : BaseRecyclerAdapter<SigninTasksDate.Data.SigninTask, SigninTasksAdapter.ShopFenVH>(context, mList) {

    /**
     * Gets the position of a tapped unfinished task; it must be set before any click, because the
     * !! below throws while it is null.
     */
    var onLiner: OnClickLisener? = null
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SigninTasksAdapter.ShopFenVH {
        // Passing parent with false takes layout params from the RecyclerView and leaves attaching
        // the row to it.
        val view: View = LayoutInflater.from(mContext)?.inflate(R.layout.item_signin_tasks, parent, false)!!
        return ShopFenVH(view)

    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {
        holder.mTvName.text = mDatas[position].title
        // An integral of 10, for example, is shown as "+10".
        holder.mTvIntegral.text = "+"+mDatas[position].integral
        // Only isover == 1 counts as done; any other value, including 0, takes the not-done
        // branch.
        if (mDatas[position].isover==1) {
            holder.mTvSignInNumber.text = "1"
            holder.mTvSignWanCheng.text = "已完成"
            holder.mTvSignWanCheng.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
        } else {
            holder.mTvSignInNumber.text = "0"
            holder.mTvSignWanCheng.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF6AA3))
            holder.mTvSignWanCheng.text = "去完成"
        }

        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // clicks at 0, 200 and 600 ms give callbacks at 0 and 600.
        holder.mTvSignWanCheng.clicks()
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe {
                    // only unfinished tasks react to a click
                    if (mDatas[position].isover!=1) {
                        onLiner!!.setOnClick(position)
                    }
                }


    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mIvImage: ImageView = view.findViewById(R.id.mIvImage)
        val mTvName: TextView = view.findViewById(R.id.mTvName)
        val mTvIntegral: TextView = view.findViewById(R.id.mTvIntegral)
        val mTvSignInNumber: TextView = view.findViewById(R.id.mTvSignInNumber)
        val mTvSignWanCheng: TextView = view.findViewById(R.id.mTvSignWanCheng)
    }

    /**
     * Implemented by the screen that owns the list to act on a tapped task.
     */
    interface OnClickLisener {
        fun setOnClick(position: Int)
    }
}
