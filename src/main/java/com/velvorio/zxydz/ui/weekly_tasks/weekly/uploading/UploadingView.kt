/*
 * Contract the uploading presenter uses to hand back the server's submission result.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface UploadingView:IBaseView{
    fun pageDetails(t: TasksTiJiaoDate)
}
