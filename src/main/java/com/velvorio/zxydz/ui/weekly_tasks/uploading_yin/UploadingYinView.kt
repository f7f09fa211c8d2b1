/*
 * Contract for the upload screen, which receives the parsed result of an audio task submission.
 */
package com.velvorio.zxydz.ui.weekly_tasks.uploading_yin

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface UploadingYinView:IBaseView {
    fun pageDetails(t: TasksTiJiaoDate)
}
