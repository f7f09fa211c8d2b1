/*
 * Toggles a single-choice sub-category row in the adapter and mirrors the choice into the
 * activity's filter map under the adapter's key s.
 */
package com.velvorio.zxydz.ui.library.seek_result

import android.view.View
import com.velvorio.zxydz.date.LibrayClassDate

/**
 * 书库
 */
internal class SubCategoryClickListener(private val adapter: SeekResultActivity.RvItmeAdapter, private val position: Int, private val vh: SeekResultActivity.RvItmeAdapter.ShopFenVH) : View.OnClickListener {

    override fun onClick(view: View) {
        // Tapping the row that is already selected clears the choice: selectedPosition becomes -1
        // and the map entry is removed. Any other row stores its NextCate id instead.
        if (adapter.selectedPosition == position) {
            vh.item.isSelected = false
            adapter.selectedPosition = -1
            adapter.activity.map.remove(adapter.s)

        } else {
            adapter.selectedPosition = position
            adapter.activity.map.put(adapter.s, (adapter.mDatas[position] as LibrayClassDate.Data.AllCategory.NextCate).id)
            vh.item.isSelected = true
        }
        adapter.notifyDataSetChanged()
    }
}
