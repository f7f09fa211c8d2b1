/*
 * Posts the stored token to fetch the lesson list and passes the parsed WeeklyTasksPageDate to the
 * view's pageDetails, or calls the view's error on failure.
 */
package com.velvorio.zxydz.ui.weekly_tasks

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.WeeklyTasksPageDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class WeeklyTasksPresenter : BasePresenter<WeeklyTasksView>(){


    fun pageDetails() {
        val mHttpParams = HttpParams()
        mHttpParams.put("token",AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, WeeklyTasksPageDate::class.java, "https://shop.example/api/Lesson/lesson_list", mHttpParams)
            .subscribe(object : MyObserver<WeeklyTasksPageDate>(mView) {
                override fun onSuccess(t: WeeklyTasksPageDate) {
                    mView.pageDetails(t)
                }

                override fun onError(e: Throwable) {
                    // super.onError runs first, so the base observer's handling happens before the
                    // view shows its fallback.
                    super.onError(e)
                    mView.error()
                }
            })
    }

}
