/*
 * Callback the presenter uses to hand fetched weekly page data to the screen.
 */
package com.velvorio.zxydz.ui.book_weekly

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.WeeklyTasksPageDate

interface BookWeeklyView :IBaseView{
    fun pageDetails(t: WeeklyTasksPageDate)
}
