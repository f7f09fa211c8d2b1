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
        stringExtra: String,
        videoPath: String,
        stringExtra1: String,
        stringExtra2: String,
        stringExtra3: String
    ) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("type", "4")
        params.put("book_id", stringExtra)
        params.put("chapter_id", stringExtra1)
        params.put("file", File(videoPath))
        params.put("duration", stringExtra2)
        params.put("desc", stringExtra3)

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
                        videoPath
                    )
                }
                mView.pageDetails1(t)
            }

        })
    }
}
