/*
 * Writes the outcome of a Mob IM call to the info log, with the message and code when the call
 * fails.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly

import android.util.Log

import com.mob.imsdk.MobIMCallback

class SendResultLogger : MobIMCallback<Void> {
    override fun onSuccess(result: Void?) {
        Log.i("adasda","onSuccess")
    }

    override fun onError(code: Int, message: String) {
        Log.i("adasda","onError"+message+"...."+code)
    }
}
