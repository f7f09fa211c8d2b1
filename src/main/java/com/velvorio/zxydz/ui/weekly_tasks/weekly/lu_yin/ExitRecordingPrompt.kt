/*
 * Shows an "in recording, exit?" confirmation dialog each time this RxJava Consumer receives a
 * Unit event, with ConfirmExitListener handling the exit.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import io.reactivex.functions.Consumer

import veltevel.kotlin_boost.static_util_pack.CallDialog

// Asks for confirmation before leaving while a recording is in progress.
class ExitRecordingPrompt(val activity: LuYinActivity) : Consumer<Unit> {
    override fun accept(t: Unit) {
        val dialog = CallDialog(activity, "正在录音中")
        dialog.setTitle("正在录音中")
        dialog.setMessage("您要退出吗？")
        dialog.setOkText("确认")
        dialog.setCancelText("取消")
        // Exiting is wired to the negative button, not the OK button.
        dialog.setNegativeButtonListener(ConfirmExitListener(this, dialog))
        dialog.showDialog()
    }
}
