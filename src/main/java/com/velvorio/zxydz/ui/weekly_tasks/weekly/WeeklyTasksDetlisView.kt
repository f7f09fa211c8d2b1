/*
 * The callback the presenter uses to return the upload result and its file path.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface WeeklyTasksDetlisView:IBaseView {
    fun  pageDetails(t: TasksTiJiaoDate,videoPath: String)
}
