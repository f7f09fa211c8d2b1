/*
 * Callback the presenter uses to hand the upload response to the screen.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gendu_fen

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.TasksTiJiaoDate

interface GenDuPingFenView : IBaseView {
    fun pageDetails1(t: TasksTiJiaoDate)

}
