/*
 * Binds each course record into a row that shows one content area chosen by course_type: a single
 * image, a grid of several images, a video entry or an audio entry, followed by shared header
 * text. onBindViewHolder switches the visibility of the four content views held by ShopFenVH so
 * that only the matching one is shown. It then attaches click streams that start
 * TaskBigImgActivity, BoYinPinActivity or ShiPinActivity with the row's annex_url.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.UserDongTaiDate
import com.velvorio.zxydz.ui.my.TaskBigImgActivity
import com.velvorio.zxydz.ui.my.user_dongtai.yinpin.BoYinPinActivity
import com.velvorio.zxydz.ui.weekly_tasks.shipin.ShiPinActivity
import com.velvorio.zxydz.utlis.JumpUtils

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_glide_yuan_ImageView
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

/**
 * mContext and mDatas used below are inherited from BaseRecyclerAdapter, which is built from the
 * context and list passed here.
 */
class TasksJiHuaAdapter(context: Context?, mList: ArrayList<UserDongTaiDate.Data.Courhi>) : BaseRecyclerAdapter<UserDongTaiDate.Data.Courhi, TasksJiHuaAdapter.ShopFenVH>(context, mList) {

    var onLiner: OnClickLisener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tasks_jihua, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {

//        1图片，2视频，3音频
        when(mDatas[position].course_type){
            1->{//图片
                holder.mLLYinPin.visibility = View.GONE
                holder.mRLVidie.visibility = View.GONE

                // A comma in annex_url means several image URLs are joined in one string; for
                // example "a.jpg,b.jpg,c.jpg" splits into three entries for the grid.
                if (mDatas[position].annex_url.contains(","))
                {//有多张图
                    holder.mIvImage.visibility = View.GONE
                    holder.mRvJiuGongGe.visibility = View.VISIBLE
                    val list = mDatas[position].annex_url.split(",")
                    val size = list.size
                    // The span count equals the number of images, so all of them sit on one row:
                    // three URLs give three columns of one cell each.
                    val manager = GridLayoutManager(mContext, size)
                    holder.mRvJiuGongGe.layoutManager = manager
                    val adapter = ImageMsgAdapter(mContext, list as java.util.ArrayList<String>)
                    holder.mRvJiuGongGe.adapter = adapter
                }else{//只有一张图

                    holder.mRvJiuGongGe.visibility = View.GONE
                    holder.mIvImage.visibility = View.VISIBLE
                    // A single URL is loaded straight into mIvImage, and the grid is hidden so
                    // that a recycled grid does not stay on screen.
                    ext_glide_ImageView(holder.mIvImage,mContext,mDatas[position].annex_url)
                }
            }
            2->{//视频

                holder.mLLYinPin.visibility = View.GONE
                holder.mRLVidie.visibility = View.VISIBLE
                holder.mRvJiuGongGe.visibility = View.GONE
                holder.mIvImage.visibility = View.GONE

            }
            3->{//音频

                holder.mLLYinPin.visibility = View.VISIBLE
                holder.mRLVidie.visibility = View.GONE
                holder.mRvJiuGongGe.visibility = View.GONE
                holder.mIvImage.visibility = View.GONE
            }
            // Type 4 is laid out exactly like type 3, showing only the audio area.
            4->{//音频

                holder.mLLYinPin.visibility = View.VISIBLE
                holder.mRLVidie.visibility = View.GONE
                holder.mRvJiuGongGe.visibility = View.GONE
                holder.mIvImage.visibility = View.GONE
            }
            else->{

            }
        }

        // Click handlers are attached on every bind and read mDatas at click time using the
        // position captured when the row was bound. The image screen receives a one-element list
        // holding the whole annex_url string, plus the row position under "position".
        holder.mIvImage.clicks().subscribe() {

            val mlList = arrayListOf<String>()

            mlList.add(mDatas[position].annex_url)

            var intent = Intent(mContext, TaskBigImgActivity::class.java)
            intent.putStringArrayListExtra("paths",mlList)
            intent.putExtra("position",position)
            mContext.startActivity(intent)
        }


        holder.mLLYinPin.clicks().subscribe() {

            // The audio screen gets the file URL and annex_time, while the video screen below gets
            // an empty string in that second argument.
            JumpUtils.JumpActivity(mContext,BoYinPinActivity::class.java,mDatas[position].annex_url,mDatas[position].annex_time)
        }

        holder.mRLVidie.clicks().subscribe() {

            JumpUtils.JumpActivity(mContext,ShiPinActivity::class.java,mDatas[position].annex_url,"")
        }


        // The avatar is read from the saved "avatar" preference rather than from the row, so every
        // row shows the same picture.
        val image: String = AppSPUtils.getString("avatar")

        ext_glide_yuan_ImageView(holder.mIvUserImage,mContext,image)

        holder.mTvUserName.text = mDatas[position].user_nickname

        holder.mTvTime.text =mDatas[position].annex_addtime

        // For user_age 8 and grade_name "Grade 2", this line shows "8岁 | Grade 2".
        holder.mTvUserInfo.setText(mDatas[position].user_age.toString() + "岁" + " | " + mDatas[position].grade_name)

        holder.mTvTaskType.text = mDatas[position].dis_str


    }




    /**
     * Looks up each child view once, when the item layout is inflated, so that binding only has to
     * update them.
     */
    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
        val mTvTaskType = view.findViewById<TextView>(R.id.mTvTaskType)
        val mTvUserInfo = view.findViewById<TextView>(R.id.mTvUserInfo)
        val mTvTime = view.findViewById<TextView>(R.id.mTvTime)
        val mTvUserName = view.findViewById<TextView>(R.id.mTvUserName)

        val mIvUserImage = view.findViewById<ImageView>(R.id.mIvUserImage)

        val mIvImage = view.findViewById<ImageView>(R.id.mIvImage)

        val mLLYinPin = view.findViewById<LinearLayout>(R.id.mLLYinPin)

        val mRLVidie = view.findViewById<RelativeLayout>(R.id.mRLVidie)

        val mRvJiuGongGe = view.findViewById<RecyclerView>(R.id.mRvJiuGongGe)

    }

    /**
     * Callback contract that receives a row position.
     */
    interface OnClickLisener {
        fun setOnClick(position: Int)
    }


}
