/*
 * Receives the upload reply that RecordPresenter parses from the server.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.basic

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface RecordView : IBaseView {
    fun pageDetails(t:TasksTiJiaoDate)
}
