/*
 * Submits a weekly task to the course-insert endpoint and, when the server answers with code 1,
 * sends the same media to IM chat. Both overloads build HttpParams from the stored token, the
 * book, chapter and description, and a type flag, then post them through ServerApi. Each passes
 * the parsed TasksTiJiaoDate back to the view whatever its code.
 */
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
    /**
     * Image variant, sent with type 1; the caller owns the file list, and the same list is read
     * again when the response arrives.
     */
    fun pageDetails(bookId: String, imageFiles: ArrayList<File>, chapterId: String, desc: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("type", "1")
        httpParams.put("book_id", bookId)
        httpParams.put("chapter_id", chapterId)
        httpParams.put("desc", desc)
        // Only sizes 1 to 3 attach images, as file, sfile and tfile in list order; any other size
        // adds no file field.
        when (imageFiles.size) {
            1 -> {
                httpParams.put("file", imageFiles[0])
            }
            2 -> {
                httpParams.put("file", imageFiles[0])
                httpParams.put("sfile", imageFiles[1])
            }
            3 -> {
                httpParams.put("file", imageFiles[0])
                httpParams.put("sfile", imageFiles[1])
                httpParams.put("tfile", imageFiles[2])
            }

        }


        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://api.example/api/Usercourse/insert_course", httpParams).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                // Only code 1 triggers the IM step, which sends each file's path to IM using the
                // stored id and chatid.
                if (t.code == 1) imageFiles.forEach {
                    ImUtils.sendImageToIM(AppSPUtils.getString("id"), AppSPUtils.getString("chatid"), it.path)
                }
                mView.pageDetails(t)
            }
        })


    }

    /**
     * Video variant, sent with type 2 and one file built from videoPath; that same path string is
     * what later goes to IM.
     */
    fun pageDetails(bookId: String, videoPath: String,  chapterId: String, desc: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("type", "2")
        httpParams.put("book_id", bookId)
        httpParams.put("chapter_id", chapterId)
        httpParams.put("file",File(videoPath))
        httpParams.put("desc", desc)
        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://api.example/api/Usercourse/insert_course", httpParams).subscribe(object : MyObserver<TasksTiJiaoDate>(mView) {
            override fun onSuccess(t: TasksTiJiaoDate) {
                if (t.code == 1) ImUtils.sendVideoToIM(AppSPUtils.getString("id"), AppSPUtils.getString("chatid"), videoPath)
                mView.pageDetails(t)
            }
        })

    }


}
