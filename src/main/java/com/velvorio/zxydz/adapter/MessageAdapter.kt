/*
 * Shows notices from MessageListDate.Data.AllNotice as rows with an image, the add time, a title
 * and a description. A tapped notice with an href opens BriefIntroductionActivity through
 * JumpUtils.JumpActivity, which receives both the title and the href, so the next screen gets the
 * notice's heading along with its link. Taps on the row are throttled to one per 500 ms.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.MessageListDate
import com.velvorio.zxydz.ui.web.BriefIntroductionActivity
import com.velvorio.zxydz.utlis.JumpUtils
import java.util.concurrent.TimeUnit
import veltevel.kotlin_boost.ext_glide_ImageView

class MessageAdapter(context: Context?, mList: ArrayList<MessageListDate.Data.AllNotice>) :
    BaseRecyclerAdapter<MessageListDate.Data.AllNotice, MessageAdapter.ShopFenVH>(context, mList) {

    var onLiner: OnClickLisener? = null


    private var selectedPosition = -1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_message, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {

        // The notice's image field is passed to ext_glide_ImageView with the adapter's context.
        holder.mIvImage.ext_glide_ImageView(mContext, mDatas[position].image)
        // addtime is shown as given, unlike the history adapter, which formats its addtime through
        // Utils.transferLongToDate.
        holder.mTvTime.text = mDatas[position].addtime
        holder.mTvTitle.text = mDatas[position].title
        holder.mTvContent.text = mDatas[position].desc

        /**
         * 公告详情
         */
        holder.mLL.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // A null or zero-length href makes the tap do nothing, so a notice without a link
                // still shows in the list but opens nothing. A notice with an href opens
                // BriefIntroductionActivity with its title and href.
                if (!TextUtils.isEmpty(mDatas[position].href)) {
                    JumpUtils.JumpActivity(mContext, BriefIntroductionActivity::class.java, mDatas[position].title, mDatas[position].href)
                }
            }
    }


    interface OnClickLisener {
        fun setOnClick(position: Int)
    }


    /**
     * Looks up the row layout, the image and three text views once per created row view, and mLL
     * serves as the click target for the whole row.
     */
    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
         val mLL = view.findViewById<LinearLayout>(R.id.mLL)
         val mTvTime = view.findViewById<TextView>(R.id.mTvTime)
         val mIvImage = view.findViewById<ImageView>(R.id.mIvImage)
         val mTvTitle = view.findViewById<TextView>(R.id.mTvTitle)
         val mTvContent = view.findViewById<TextView>(R.id.mTvContent)

    }

}
