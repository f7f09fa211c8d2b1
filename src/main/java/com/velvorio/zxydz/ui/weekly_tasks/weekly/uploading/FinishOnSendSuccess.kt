/*
 * Runs as a no-argument callback that logs the success and finishes the activity held by the given
 * FinishAfterSendCallback.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import android.util.Log

internal class FinishOnSendSuccess(private val owner: FinishAfterSendCallback) : () -> Unit {
    override fun invoke() {
        Log.i("adasda", "onSuccess")
        owner.activity.finish()
    }
}
