/*
 * Posts a read-along recording to the course endpoint with the fields type "4", the stored token
 * and the audio file. When the response code is 1, it also sends the voice file through ImUtils to
 * the stored "id" and "chatid", before passing the response on. Every response reaches
 * mView.pageDetails1, whatever its code.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gendu_fen

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate

import java.io.File

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class GenDuPingFenPresenter : BasePresenter<GenDuPingFenView>() {
    fun pageDetails1(
        bookId: String,
        audioPath: String,
        chapterId: String,
        duration: String,
        desc: String
    ) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("type", "4")
        params.put("book_id", bookId)
        params.put("chapter_id", chapterId)
        // The same audioPath is used both for the uploaded file here and for the IM voice message
        // on success.
        params.put("file", File(audioPath))
        params.put("duration", duration)
        params.put("desc", desc)

        ServerApi.postRequst(
            mView,
            TasksTiJiaoDate::class.java,
            "https://server.example/api/Usercourse/insert_course",
            params
        ).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                if (t.code == 1) {
                    ImUtils.sendVoiceToIM(
                        AppSPUtils.getString("id"),
                        AppSPUtils.getString("chatid"),
                        audioPath
                    )
                }
                mView.pageDetails1(t)
            }

        })
    }
}
