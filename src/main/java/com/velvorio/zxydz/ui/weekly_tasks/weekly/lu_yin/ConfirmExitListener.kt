/*
 * Click handler that closes the confirmation dialog first and then finishes the activity held by
 * the exit prompt.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import android.view.View

import veltevel.kotlin_boost.static_util_pack.CallDialog

class ConfirmExitListener(
    private val prompt: ExitRecordingPrompt,
    private val callDialog: CallDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        callDialog.dismissDialog()
        prompt.activity.finish()
    }
}
