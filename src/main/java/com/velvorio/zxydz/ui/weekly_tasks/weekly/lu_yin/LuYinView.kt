/*
 * View contract through which the presenter delivers the upload response.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface LuYinView : IBaseView {
    fun pageDetails(t:TasksTiJiaoDate)
}
