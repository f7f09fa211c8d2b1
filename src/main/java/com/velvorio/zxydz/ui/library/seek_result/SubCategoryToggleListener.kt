package com.velvorio.zxydz.ui.library.seek_result

import android.support.v7.widget.RecyclerView
import android.view.View
import com.velvorio.zxydz.date.LibrayClassDate

/**
 * 书库
 */
internal class SubCategoryToggleListener(private val popu: SeekResultActivity.ListPopu, private val position: Int, private val mRvItme: RecyclerView) : View.OnClickListener {

    /**
     * The item at position in kuai_information_list must be an AllCategory; only the sub-list's
     * visibility and its expanded flag change.
     */
    override fun onClick(view: View) {
        //按条目的展开状态切换子列表的显示，然后翻转该状态
        if ((popu.activity.kuai_information_list[position] as LibrayClassDate.Data.AllCategory).expanded) {
            mRvItme.visibility = View.GONE
            (popu.activity.kuai_information_list[position] as LibrayClassDate.Data.AllCategory).expanded = !(popu.activity.kuai_information_list[position] as LibrayClassDate.Data.AllCategory).expanded

        } else {
            mRvItme.visibility = View.VISIBLE
            (popu.activity.kuai_information_list[position] as LibrayClassDate.Data.AllCategory).expanded = !(popu.activity.kuai_information_list[position] as LibrayClassDate.Data.AllCategory).expanded

        }
    }
}
