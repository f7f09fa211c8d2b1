/*
 * Shows each string in the adapter's list as an image, except the last row, which always shows a
 * fixed add image instead. A tap on any row's image reports that row's position through
 * onClickLisner, so the host must set the listener before the first tap.
 */
package com.velvorio.zxydz.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_release_msg.view.*

import veltevel.kotlin_boost.ext_glide_ImageView

class ReleaseMsgAdapter(context: Context?, mList: ArrayList<String>) : BaseRecyclerAdapter<String, ReleaseMsgAdapter.ShopFenVH>(context, mList) {
    var onClickLisner: OnClickLisner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_release_msg, parent, false)
        return ShopFenVH(view)
    }

    /**
     * With three strings, positions 0 and 1 load their own strings through the image extension and
     * position 2 shows the add image, so the last string in the list is never displayed.
     */
    override fun onBindViewHolder(holder: ShopFenVH, position: Int) {
        // the last item shows the "add" image
        if (position == mDatas.size - 1) {
            holder.mIvNumber.ext_glide_ImageView(mContext, R.mipmap.add_iagme)

        } else {
            holder.mIvNumber.ext_glide_ImageView(mContext, mDatas[position])

        }
        holder.mIvNumber.setOnClickListener { onClickLisner!!.setOnClickLisner(position) }

    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mIvNumber = view.mIvNumber


    }

    interface OnClickLisner {
        fun setOnClickLisner(position: Int)
    }

}
