package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate
import java.io.File
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class UploadingPresenter : BasePresenter<UploadingView>() {
    fun pageDetails(stringExtra: String, videoPath: ArrayList<File>, stringExtra1: String, mEtContent: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("type", "1")
        httpParams.put("book_id", stringExtra)
        httpParams.put("chapter_id", stringExtra1)
        httpParams.put("desc", mEtContent)
        when (videoPath.size) {
            1 -> {
                httpParams.put("file", videoPath[0])
            }
            2 -> {
                httpParams.put("file", videoPath[0])
                httpParams.put("sfile", videoPath[1])
            }
            3 -> {
                httpParams.put("file", videoPath[0])
                httpParams.put("sfile", videoPath[1])
                httpParams.put("tfile", videoPath[2])
            }

        }


        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://api.example/api/Usercourse/insert_course", httpParams).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                if (t.code == 1) videoPath.forEach {
                    ImUtils.sendImageToIM(AppSPUtils.getString("id"), AppSPUtils.getString("chatid"), it.path)
                }
                mView.pageDetails(t)
            }
        })


    }

    fun pageDetails(stringExtra: String, videoPath: String,  stringExtra1: String, mEtContent: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("type", "2")
        httpParams.put("book_id", stringExtra)
        httpParams.put("chapter_id", stringExtra1)
        httpParams.put("file",File(videoPath))
        httpParams.put("desc", mEtContent)
        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://api.example/api/Usercourse/insert_course", httpParams).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                if (t.code == 1) ImUtils.sendVideoToIM(AppSPUtils.getString("id"), AppSPUtils.getString("chatid"), videoPath)
                mView.pageDetails(t)
            }
        })

    }


}
