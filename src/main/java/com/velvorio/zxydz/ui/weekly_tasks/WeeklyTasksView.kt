/*
 * Callbacks through which the presenter delivers the lesson list or failure.
 */
package com.velvorio.zxydz.ui.weekly_tasks

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.WeeklyTasksPageDate

interface WeeklyTasksView : IBaseView {
    fun pageDetails(t: WeeklyTasksPageDate)
    fun error()
}
