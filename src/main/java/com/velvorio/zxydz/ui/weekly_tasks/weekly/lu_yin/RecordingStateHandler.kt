/*
 * RECORDING starts the activity's three wave animations and restarts the chronometer. FINISH stops
 * the chronometer, zeroes the activity's timeWhenPaused and clears the wave animations and the
 * keep-screen-on flag. It then shows a dialog asking whether to submit, with
 * SubmitRecordingListener receiving this handler and the dialog. All other states and all errors
 * leave the screen unchanged.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import android.os.SystemClock
import android.util.Log
import android.widget.Chronometer
import android.widget.ImageView

import com.velvorio.zxydz.R
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.CallDialog

// Updates the recording screen (timer, wave animations, completion dialog) on recorder state changes.
class RecordingStateHandler(internal val activity: LuYinActivity) : RecordStateListener {
    override fun onStateChange(state: RecordHelper.RecordState) {
        Log.i("dasdasd", "dsadasdasd" + state.name)
        when (state) {
            RecordHelper.RecordState.RECORDING -> {
                ext_toast("开始录音...")

                activity.setAnim1()
                activity.setAnim2()
                activity.setAnim3()
                activity.findViewById<Chronometer>(R.id.mChronometerTime).format = "%s"
                // Setting base to the current elapsedRealtime makes the display count from zero
                // each time RECORDING is reported, and the "%s" format shows only that elapsed
                // time.
                activity.findViewById<Chronometer>(R.id.mChronometerTime)!!.base = SystemClock.elapsedRealtime()
                activity.findViewById<Chronometer>(R.id.mChronometerTime).start()

            }
            RecordHelper.RecordState.FINISH -> {
                //重置时间
                activity.findViewById<Chronometer>(R.id.mChronometerTime)!!.stop()
                activity.timeWhenPaused = 0
                ext_toast("录音结束...")
                activity.findViewById<ImageView>(R.id.iv_wave_1).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_wave_2).clearAnimation()
                activity.findViewById<ImageView>(R.id.iv_wave_3).clearAnimation()
                // Recording has ended, so the screen is allowed to turn off again.
                activity.window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // 提示弹窗
                val dialog = CallDialog(activity, "录音完成")
                dialog.setTitle("录音完成")
                dialog.setMessage("您要提交录音吗？")
                dialog.setOkText("确认")
                dialog.setCancelText("取消")
                // The submit action is attached to the negative button, not the OK button.
                dialog.setNegativeButtonListener(SubmitRecordingListener(this, dialog))
                dialog.showDialog()

            }
            else -> {

            }
        }

    }

    override fun onError(error: String) {
    }
}
