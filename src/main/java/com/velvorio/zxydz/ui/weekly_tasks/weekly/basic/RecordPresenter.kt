/*
 * Uploads a recorded video for one book chapter, with the saved token and type 2, and passes the
 * parsed TasksTiJiaoDate reply to the attached RecordView's pageDetails.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.basic

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi
import java.io.File

class RecordPresenter :BasePresenter<RecordView>(){


    fun pageDetails(bookId:String,videoPath:String,chapterId:String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("type", "2")
        params.put("book_id", bookId)
        params.put("chapter_id", chapterId)
        // The recording is attached from videoPath, so the path must point to the finished file
        // before this call.
        params.put("file", File(videoPath))
        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://app.example/api/Usercourse/insert_course", params)
            .subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
                // Only the success callback is overridden here.
                override fun onSuccess(t: TasksTiJiaoDate) {
                    mView.pageDetails(t)
                }

            })
    }

}
