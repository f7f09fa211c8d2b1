/*
 * Lists books with name, age range and category, price and cover, each row having a checkbox for
 * selection. The selection is stored as book ids in selectedIds rather than in the views, so
 * onBindViewHolder restores each recycled checkbox from it. Every check change updates that list
 * and passes it to onLiner. setClear empties the selection.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView

import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.UserLibraryListDate
import com.velvorio.zxydz.utlis.MyUtils

import veltevel.kotlin_boost.ext_glide_ImageView

class UserLibraryAdapter(context: Context?, mList: ArrayList<UserLibraryListDate.Data.Booklists>) : BaseRecyclerAdapter<UserLibraryListDate.Data.Booklists, UserLibraryAdapter.ShopFenVH>(context, mList) {

    var onLiner: OnClickLisener? = null

    /**
     * Holds book ids, not positions, in the order they were checked and without duplicates, so the
     * selection stays correct when rows are recycled or scrolled.
     */
    var selectedIds = ArrayList<Int> ()
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_user_library, parent, false)
        return ShopFenVH(view)
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    override fun onBindViewHolder(holder: ShopFenVH, @SuppressLint("RecyclerView") position: Int) {

        //书名
        holder.mTvBookName.text = mDatas[position].book_name
        //年龄段，类型
        holder.mTvType.text = mDatas[position].age_name + "   " + mDatas[position].zl_name

        //价格
        holder.mTvMoney.text = MyUtils.double2String(mDatas[position].price) + "元"

        ext_glide_ImageView(holder.mIvBookIcon,mContext,mDatas[position].thumb)

        // The old listener is removed first because setting isChecked on a recycled holder would
        // otherwise fire it for the previous row's id and change selectedIds.
        holder.mCbXuanZe.setOnCheckedChangeListener(null)
        holder.mCbXuanZe.isChecked = selectedIds.contains(mDatas[position].id)

        holder.mCbXuanZe.setOnCheckedChangeListener(object :CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

                if(isChecked){
                    // The contains checks stop an id from being added twice or a missing id from
                    // being removed.
                    if (!selectedIds.contains(mDatas[position].id)){
                        selectedIds.add(mDatas[position].id)
                    }
                }else{
                    if (selectedIds.contains(mDatas[position].id)){

                        // This removes the id value itself, not the element at that index.
                        selectedIds.remove(mDatas[position].id)
                    }
                }

                // onLiner must be assigned before the user taps a checkbox. It receives the same
                // selectedIds object, not a copy.
                onLiner!!.setOnClick(selectedIds)

            }
        })

    }

    /**
     * Only the stored ids are cleared; checkboxes already on screen keep their look until they are
     * bound again.
     */
    fun setClear(){

        selectedIds.clear()

    }


    inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {

        val mTvBookName = view.findViewById<TextView>(R.id.mTvBookName)
        val mTvMoney = view.findViewById<TextView>(R.id.mTvMoney)
        val mTvType = view.findViewById<TextView>(R.id.mTvType)
        val mIvBookIcon = view.findViewById<ImageView>(R.id.mIvBookIcon)
        val mCbXuanZe = view.findViewById<CheckBox>(R.id.mCbXuanZe)


    }

    interface OnClickLisener {
        //选中的书籍id列表
        fun setOnClick(position: ArrayList<Int>)
    }


}
