/*
 * Loads the weekly page data. pageDetails posts the stored token and the given id, parses the
 * reply as WeeklyTasksPageDate, and on success hands it to mView.pageDetails. The ?. call drops
 * the result if mView is null by then.
 */
package com.velvorio.zxydz.ui.book_weekly

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.WeeklyTasksPageDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class BookWeeklyPresenter : BasePresenter<BookWeeklyView>() {
    fun pageDetails(firsttag: String) {
        var params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("id", firsttag)
        ServerApi.postRequst(
            mView,
            WeeklyTasksPageDate::class.java,
            "https://app.lessons.example/api/Lesson/lesson_list_history",
            params
        )
            .subscribe(object : MyObserver<WeeklyTasksPageDate>(mView) {
                override fun onSuccess(t: WeeklyTasksPageDate) {
                    mView?.pageDetails(t)
                }
            })
    }
}
