/*
 * Uploads a finished recording to the course endpoint as a POST carrying the stored token, a fixed
 * type of 3, the book and chapter ids, the audio file and its duration. Only when the response
 * code is 1 is the same audio file also sent over IM using the stored id and chatid.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate

import java.io.File

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class LuYinPresenter : BasePresenter<LuYinView>() {
    public fun pageDetails(bookId: String, audioPath: String, chapterId: String, duration: String) {

        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("type", "3")
        httpParams.put("book_id", bookId)
        httpParams.put("chapter_id", chapterId)
        httpParams.put("file", File(audioPath))
        httpParams.put("duration", duration)
        ServerApi.postRequst(
            mView,
            TasksTiJiaoDate::class.java,
            "https://app-server.example/api/Usercourse/insert_course",
            httpParams
        ).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                // Any other code skips the IM send, but the view still receives the response
                // either way.
                if (t.code == 1) ImUtils.sendVoiceToIM(AppSPUtils.getString("id"),AppSPUtils.getString("chatid"),audioPath)
                mView.pageDetails(t)


            }
        })
    }
}
