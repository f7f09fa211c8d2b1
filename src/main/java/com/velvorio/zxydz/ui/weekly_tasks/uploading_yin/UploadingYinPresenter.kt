/*
 * Uploads an audio task to the server and hands the parsed result back to the view. The request
 * carries the stored token, type 3, the book and chapter ids, the audio file, its duration and the
 * description. On code 1 it first sends the audio through ImUtils.sendVoiceToIM, using the stored
 * id and chatid preferences. mView.pageDetails is then called for every parsed response, whatever
 * its code.
 */
package com.velvorio.zxydz.ui.weekly_tasks.uploading_yin

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi
import java.io.File

class UploadingYinPresenter : BasePresenter<UploadingYinView>() {

    fun pageDetails(
        bookId: String,
        audioPath: String,
        chapterId: String,
        duration: String,
        desc: String
    ) {
        val params: HttpParams = HttpParams().apply {
            put("token", AppSPUtils.getString("token"))
            put("type", "3")
            put("book_id", bookId)
            put("chapter_id", chapterId)
            put("file", File(audioPath))
            put("duration", duration)
            put("desc", desc)
        }
        ServerApi.postRequst(
            mView, TasksTiJiaoDate::class.java,
            "https://backend.example/api/Usercourse/insert_course", params
        ).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                if (t.code == 1) {
                    ImUtils.sendVoiceToIM(
                        AppSPUtils.getString("id"),
                        AppSPUtils.getString("chatid"),
                        audioPath
                    )
                }
                mView.pageDetails(t)
            }
        })
    }

}
