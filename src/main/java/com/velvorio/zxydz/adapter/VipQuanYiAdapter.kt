/*
 * Shows membership-benefit entries from VipZhongXinDate in a RecyclerView. Each row inflates
 * item_vip_quanyi and shows the entry's image and name. The image is loaded through the
 * ext_glide_ImageView extension. The list, the context and the item count come from
 * BaseRecyclerAdapter.
 */
package com.velvorio.zxydz.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.VipZhongXinDate
import veltevel.kotlin_boost.ext_glide_ImageView

/** 会员权益 */
class VipQuanYiAdapter(context: Context?, mList: ArrayList<VipZhongXinDate.Data.Equity.Content>) :
    BaseRecyclerAdapter<VipZhongXinDate.Data.Equity.Content, VipQuanYiAdapter.ShopFenVH>(context, mList) {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; parent only supplies
     * layout params.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH =
        ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_vip_quanyi, parent, false))

    override fun onBindViewHolder(holder: ShopFenVH, position: Int) {
        // position indexes mDatas directly, so the list must not change without notifying the
        // adapter.
        holder.mIvImage.ext_glide_ImageView(mContext, mDatas[position].image)
        holder.mTvName.text = mDatas[position].name
    }

    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mIvImage: ImageView = view.findViewById(R.id.mIvImage)
        val mTvName: TextView = view.findViewById(R.id.mTvName)
    }
}
