/*
 * Uploads a recorded file as a course submission and hands the result back to the view. One
 * multipart POST carries the stored token, a fixed type of "2", the book and chapter ids, and the
 * file. When it succeeds, the view gets the parsed response along with the original path.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.TasksTiJiaoDate

import java.io.File

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class WeeklyTasksDetlisPresenter: BasePresenter<WeeklyTasksDetlisView>() {

    /**
     * videoPath must point to a local file, because it is wrapped in a File and sent as the upload
     * body.
     */
    fun pageDetails(bookId: String, videoPath: String, chapterId: String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("type","2")
        params.put("book_id", bookId)
        params.put("chapter_id", chapterId)
        params.put("file", File(videoPath))
        ServerApi.postRequst(mView, TasksTiJiaoDate::class.java, "https://app-server.example/api/Usercourse/insert_course", params).subscribe(
            object : MyObserver<TasksTiJiaoDate>(mView) {
                override fun onSuccess(t: TasksTiJiaoDate) {
                    // Passes the path back with the response so the view knows which file was
                    // submitted.
                    this@WeeklyTasksDetlisPresenter.mView.pageDetails(t,videoPath)
                }
            })
        }
    }
