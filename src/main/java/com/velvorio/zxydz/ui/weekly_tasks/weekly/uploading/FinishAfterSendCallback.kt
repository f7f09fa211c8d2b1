/*
 * Reacts to the result of an IM send: on success it posts a FinishOnSendSuccess built from this
 * callback to the main thread, and on error it logs the code and message and finishes the
 * activity.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import android.util.Log
import com.mob.imsdk.MobIMCallback
import veltevel.kotlin_boost.ext_runOnMainThread

class FinishAfterSendCallback(val activity: UploadingActivity) : MobIMCallback<Void> {

    override fun onSuccess(result: Void?) {
        ext_runOnMainThread(FinishOnSendSuccess(this))

    }

    override fun onError(code: Int, message: String) {

        Log.i("adasda", "onError" + message + "...." + code)


        activity.finish()
    }

}
