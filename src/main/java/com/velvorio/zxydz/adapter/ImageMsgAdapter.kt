/*
 * Shows a list of image path strings, one ImageView per item. Tapping any image starts
 * TaskBigImgActivity with the whole path list under the extra "paths" and the tapped index under
 * "position".
 */
package com.velvorio.zxydz.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.ui.my.TaskBigImgActivity
import veltevel.kotlin_boost.ext_glide_ImageView

class ImageMsgAdapter(context: Context?, mList: ArrayList<String>) :
    BaseRecyclerAdapter<String, ImageMsgAdapter.ShopFenVH>(context, mList) {

    var onClickLisner: OnClickLisner? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_img_msg, parent, false)
        return ShopFenVH(view)
    }

    override fun onBindViewHolder(holder: ShopFenVH, position: Int) {
        // Each row's image comes from the path string at the same position in mDatas, passed to
        // ext_glide_ImageView with the adapter's context.
        holder.mIvNumber.ext_glide_ImageView(mContext, mDatas[position])

        holder.mIvNumber.setOnClickListener {

            var intent = Intent(mContext, TaskBigImgActivity::class.java)
            // The full list goes along, not only the tapped path, so the receiving screen gets
            // every path; with three paths and a tap on the second, it receives all three and
            // position 1.
            intent.putStringArrayListExtra("paths", mDatas as ArrayList<String>)
            intent.putExtra("position", position)
            mContext.startActivity(intent)
        }

    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mIvNumber = view.findViewById<ImageView>(R.id.mIvNumber)

    }

    interface OnClickLisner {
        fun setOnClickLisner(position: Int)
    }
}
