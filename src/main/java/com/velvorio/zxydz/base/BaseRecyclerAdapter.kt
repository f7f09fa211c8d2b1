/*
 * Shared base for RecyclerView adapters. It keeps the backing list, whose size is the item count,
 * and the Context that subclasses inflate with.
 */
package com.velvorio.zxydz.base

import android.content.Context
import android.support.v7.widget.RecyclerView

abstract class BaseRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(context: Context?, val mDatas: List<T>) :
    RecyclerView.Adapter<VH>() {

    /**
     * A null context throws NullPointerException here, while the adapter is being constructed.
     */
    val mContext: Context = context!!

    override fun getItemCount(): Int = mDatas.size
}
