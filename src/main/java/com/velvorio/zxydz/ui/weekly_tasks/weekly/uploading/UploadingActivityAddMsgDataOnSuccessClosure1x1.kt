package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import android.util.Log

internal class UploadingActivityAddMsgDataOnSuccessClosure1x1(private val owner: UploadingActivityAddMsgDataClosure) : () -> Unit {
    override fun invoke() {
        Log.i("adasda", "onSuccess")
        owner.activity.finish()
    }
}
