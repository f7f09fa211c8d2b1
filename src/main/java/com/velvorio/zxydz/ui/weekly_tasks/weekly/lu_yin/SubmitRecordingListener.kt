/*
 * Submits the recording from its dialog. It dismisses the dialog, converts the chronometer reading
 * to seconds and opens UploadingYinActivity with the incoming intent's FIRSTTAG and TYPE extras, a
 * title, the output path and the seconds, then finishes the recording activity.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import android.view.View

import com.velvorio.zxydz.ui.weekly_tasks.uploading_yin.UploadingYinActivity
import com.velvorio.zxydz.utlis.JumpUtils

import kotlinx.android.synthetic.main.activity_lu_yin.*

import veltevel.kotlin_boost.static_util_pack.CallDialog

internal class SubmitRecordingListener(private val owner: RecordingStateHandler, private val callDialog: CallDialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        callDialog.dismissDialog()

        // Yields "0" if the chronometer text is in neither MM:SS nor H:MM:SS form.
        val seconds: String = owner.activity.getChronometerSeconds(owner.activity.mChronometerTime)


        JumpUtils.JumpActivity(
            owner.activity,
            UploadingYinActivity::class.java,
            owner.activity.intent.getStringExtra(JumpUtils.FIRSTTAG),
            owner.activity.intent.getStringExtra(JumpUtils.TYPE),
            "上传录音",
            owner.activity.outputPath!!,
            seconds
        )

        owner.activity.finish()


    }


}
