/*
 * Records a voice clip as WAV through the RecordManager singleton and then sends it to a chat
 * group. initView wires everything up. The hint overlay must be clicked through twice, which saves
 * the "luyintishi" flag, and only then does the microphone button toggle recording through
 * onRecord. The recorder's result listener replaces outputPath with the finished file, and
 * RecordingStateHandler is given this activity to react to state changes. When the presenter calls
 * pageDetails with code 1, the file is size-checked, the "classid" group is looked up and an audio
 * message is sent; onDestroy stops the recorder and detaches both listeners.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.Chronometer

import com.jakewharton.rxbinding3.view.clicks
import com.mob.imsdk.MobIM
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import com.mob.imsdk.model.IMMessage
import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.TasksTiJiaoDate
import com.velvorio.zxydz.ui.im.mobim.component.DialogIKnown
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.login.LoginActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_lu_yin.*

import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class LuYinActivity : BaseMvpActivity<LuYinPresenter>(), LuYinView {

    /**
     * True when the next microphone click should start recording. onRecord flips it only after the
     * permission check passes, so a refused attempt leaves it unchanged.
     */
    private var mStartRecording: Boolean = true

    // Whether the first hint click has already switched to the second hint image
    private var secondHintShown: Boolean = false

    /**
     * Starts as the app's files directory and is replaced by the recorder's result file.
     * pageDetails and the submit listener read it with a non-null assertion.
     */
    var outputPath: String? = null


    var timeWhenPaused: Long = 0

    override fun getContentView(): Int {
        return R.layout.activity_lu_yin
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        outputPath = MyApp.application!!.filesDir.path
        mPresenter = LuYinPresenter()
        mPresenter!!.setMView(this)


        var defaultBitmap = BitmapFactory.decodeResource(resources, R.mipmap.fanhui)

        // Shows the bitmap stored under "mohu", or the decoded R.mipmap.fanhui resource when none
        // is stored.
        mLLa.setImageBitmap(AppSPUtils.getBitmap("mohu", defaultBitmap))


        // The overlay stays hidden once the user has finished the hint sequence, which is what
        // sets this flag.
        if (AppSPUtils.getBoolean("luyintishi")) {

            mIvtishi.visibility = View.GONE
        } else {
            mIvtishi.visibility = View.VISIBLE
        }


        // Recorder setup must come before the listeners below. Output is WAV, written under
        // Record/com.velvorio.zxydz/ on external storage.
        RecordManager.getInstance().init(MyApp.application, false)
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV)
        val recordDir = String.format(
            Locale.getDefault(),
            "%s/Record/com.velvorio.zxydz/",
            Environment.getExternalStorageDirectory().absolutePath
        )
        RecordManager.getInstance().changeRecordDir(recordDir)

        RecordManager.getInstance().setRecordStateListener(RecordingStateHandler(this))

        // Overwrites outputPath every time a recording finishes, so the last completed file is the
        // one that gets sent or uploaded.
        RecordManager.getInstance().setRecordResultListener { result ->
            outputPath = result.absolutePath

        }

        //提示
        mIvtishi.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // The first click swaps in the second hint image. The second click saves the flag
                // and hides the overlay, which also unlocks the microphone button.
                if (secondHintShown) {
                    AppSPUtils.putBoolean("luyintishi", true)
                    mIvtishi.visibility = View.GONE
                } else {
                    mIvtishi.setImageResource(R.mipmap.luyintishi1)
                    mIvtishi.visibility = View.VISIBLE
                    secondHintShown = true
                }
            }
        mIvLuYin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {

                // Microphone clicks are ignored until the hint has been dismissed.
                if (AppSPUtils.getBoolean("luyintishi")) {
                    // The wave container is shown when starting and hidden when stopping; onRecord
                    // itself flips mStartRecording.
                    if (mStartRecording) {

                        mRlDongHua.visibility = View.VISIBLE
                        onRecord(mStartRecording)

                    } else {

                        mRlDongHua.visibility = View.GONE
                        onRecord(mStartRecording)

                    }
                }
            }

        // Closing is handled by ExitRecordingPrompt. As with the other buttons, throttleFirst
        // ignores further clicks for 500 ms after one is taken.
        mIvClose.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(ExitRecordingPrompt(this@LuYinActivity))


    }

    fun requestRecordPermissions() {
        // Runtime permissions exist from API 23; below that nothing is requested. Request code 101
        // is matched in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= 23) {

            val perms = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            // The whole array is requested whenever any one permission is missing.
            for (i in perms) {
                if (checkSelfPermission(i) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(perms, 101)
                }
            }
        }

    }

    /**
     * Parses the chronometer text into whole seconds. Seven characters are read as H:MM:SS, so
     * "1:02:03" gives 3600 + 120 + 3 = 3723. Five characters are read as MM:SS, so "02:03" gives
     * 123. Any other length yields "0".
     */
    fun getChronometerSeconds(cmt: Chronometer): String {
        var second: Int = 0
        var elapsedTime: String = cmt.getText().toString()
        if (elapsedTime.length == 7) {
            var timeArry = elapsedTime.split(":")
            second += timeArry[0].toInt() * 3600
            second += timeArry[1].toInt() * 60
            second += timeArry[2].toInt()
        } else if (elapsedTime.length == 5) {
            var timeArry = elapsedTime.split(":")
            second += timeArry[0].toInt() * 60
            second += timeArry[1].toInt()
        }

        return second.toString()
    }




    /**
     * 第一层动画
     */
    fun setAnim1() {
        // The three setAnim methods build concentric ripple rings, each growing by 0.4 around its
        // centre while fading. Ring 1 scales from 1.0 to 1.4 with opacity 1.0 to 0.7, ring 2
        // starts at 1.4 and ring 3 at 1.8, and each repeats every 800 ms.
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(
            1.0f, 1.4f, 1.0f, 1.4f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAnimation = AlphaAnimation(1.0f, 0.7f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.duration = 800
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        iv_wave_1.startAnimation(animationSet)

    }

    /**
     * 第二层动画
     */
    fun setAnim2() {
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(
            1.4f, 1.8f, 1.4f, 1.8f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAnimation = AlphaAnimation(0.7f, 0.4f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.duration = 800
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        iv_wave_2.startAnimation(animationSet)

    }

    /**
     * 第三层动画
     */
    fun setAnim3() {
        val animationSet = AnimationSet(true)
        val scaleAnimation = ScaleAnimation(
            1.8f, 2.2f, 1.8f, 2.2f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        val alphaAnimation = AlphaAnimation(0.4f, 0.1f)
        scaleAnimation.duration = 800
        scaleAnimation.repeatCount = Animation.INFINITE
        alphaAnimation.repeatCount = Animation.INFINITE
        animationSet.duration = 800
        animationSet.addAnimation(scaleAnimation)
        animationSet.addAnimation(alphaAnimation)
        iv_wave_3.startAnimation(animationSet)

    }


    private fun onRecord(start: Boolean) {
        // Without recorder permission, a dialog offers to request it and the toggle state is left
        // as it was.
        if (!Utils.checkRecorderPermission(this)) {
            showPermisionDialog()
            return
        }
        // Flipped before starting or stopping so that the next click does the opposite action.
        mStartRecording = !start


        if (start) {

            RecordManager.getInstance().start()


        } else {

            RecordManager.getInstance().stop()

        }
    }

    private fun showPermisionDialog() {
        // Confirming the dialog triggers the runtime permission request, whose result comes back
        // through onRequestPermissionsResult.
        DialogIKnown(this, getString(R.string.permissiontip), R.string.txt_ok,
            DialogIKnown.OnConfirmClickListener {
                requestRecordPermissions()
            }).show()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Both READ_EXTERNAL_STORAGE and RECORD_AUDIO, in the order requested, must be granted
        // before the pending start or stop is retried with the current mStartRecording.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
            && grantResults[1] == PackageManager.PERMISSION_GRANTED
        ) {

            onRecord(mStartRecording)
        }
    }


    /**
     * Presenter callback. The message is always shown as a toast, but only code 1 leads to
     * sending.
     */
    override fun pageDetails(t: TasksTiJiaoDate) {

        ext_toast(t.msg)

        if (t.code == 1) {
            // Continues only when the recording is at most 20 MiB; a larger file shows a toast and
            // stops here.
            if (checkFileTooBig(File(outputPath!!))) {

                // The group id stored as "classid" is resolved to an IMGroup before sending. The
                // message duration is the chronometer reading in seconds.
                MobIM.getGroupManager().getGroupInfo(AppSPUtils.getString("classid"), false, object : MobIMCallback<IMGroup> {

                    override fun onSuccess(imGroup: IMGroup) {
                        addMsgData(
                            MobIM.getChatManager().createAudioMessage(
                                imGroup.id,
                                outputPath!!,
                                getChronometerSeconds(mChronometerTime).toInt(),
                                3
                            )
                        )


                    }

                    override fun onError(code: Int, description: String) {
                        when (code) {
                            // These codes are treated as an expired login and send the user to
                            // LoginActivity. Any other error shows a toast and closes the screen.
                            5, -5, 5110212 -> {
                                ext_toast("登录信息失效，请重新登录")
                                JumpUtils.JumpActivity(this@LuYinActivity, LoginActivity::class.java)
                            }
                            else -> {
                                Utils.showErrorToast(code)
                                finish()
                            }
                        }
                    }
                })
            }
        }
    }

    /**
     * 发送消息
     */

    private fun addMsgData(msg: IMMessage) {

        msg.setCreateTime(System.currentTimeMillis())
        msg.setStatus(2)


        // Both callbacks finish the activity, and finish is also called right after the send is
        // issued, so the screen closes without waiting for the result.
        MobIM.getChatManager().sendMessage(msg, object : MobIMCallback<Void> {

            override fun onSuccess(aVoid: Void?) {

                Log.i("adasda", "onSuccess")

                finish()
            }

            override fun onError(code: Int, description: String) {
                finish()
                Log.i("adasda", "onError$description....$code")
            }
        })

        finish()


    }


    /**
     * Returns true when the file is within the limit of 20 * 1024 * 1024 = 20,971,520 bytes. A
     * failed size read leaves fileSize at 0, which counts as within the limit.
     */
    private fun checkFileTooBig(file: File): Boolean {
        var fileSize: Long = 0
        try {
            fileSize = Utils.getFileSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (fileSize > 20 * 1024 * 1024) {
            ext_toast(R.string.filetoobig)
            return false
        }
        return true
    }


    /**
     * Stopping the recorder and clearing both listeners keeps the RecordManager singleton from
     * calling back into this destroyed activity. The toggle is reset, and the ripple animations
     * and the chronometer are stopped.
     */
    override fun onDestroy() {
        super.onDestroy()
        RecordManager.getInstance().stop()
        RecordManager.getInstance().setRecordStateListener(null)
        RecordManager.getInstance().setRecordResultListener(null)
        mStartRecording = true
        dispose()
        iv_wave_1.clearAnimation()
        iv_wave_2.clearAnimation()
        iv_wave_3.clearAnimation()
        mChronometerTime!!.stop()
    }
}
