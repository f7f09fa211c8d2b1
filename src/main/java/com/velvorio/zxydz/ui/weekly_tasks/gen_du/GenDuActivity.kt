/*
 * Runs a timed voice-recording page. It loads an image for the item whose id arrives in the
 * intent, lets the user start, stop or restart a WAV recording capped at 600 seconds, and then
 * offers to pass the file to the upload screen. The flag mStartRecording drives the flow: onRecord
 * flips it, the per-second timerTask reads it to decide when to stop, and the FINISH callback
 * reads it to decide whether to show the submit dialog. The recorder's result listener stores the
 * file path that the submit dialog forwards.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gen_du

import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.util.Log
import android.view.WindowManager

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.GenDuDate
import com.velvorio.zxydz.ui.im.mobim.component.DialogIKnown
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.weekly_tasks.uploading_yin.UploadingYinActivity
import com.velvorio.zxydz.utlis.BlurBuilder
import com.velvorio.zxydz.utlis.JumpUtils
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener

import kotlinx.android.synthetic.main.activity_gen_du.*

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.CallDialog

import java.util.Locale

class GenDuActivity : BaseMvpActivity<GenDuPresenter>(), GenDuView {
    /**
     * Seconds counted by timerTask. It is shown as the counter and progress value and is passed to
     * the upload screen as a string.
     */
    var recordedSeconds = 0
    /**
     * Starts as the app's files directory and is replaced by the recorder's result listener with
     * the finished file's absolute path.
     */
    private var outputPath: String? = null
    var timeWhenPaused: Long = 0
    /**
     * True while idle, meaning the next onRecord call starts a recording; onRecord stores the
     * inverse of its argument, so this is false while recording.
     */
    private var mStartRecording: Boolean = true
    var mList: ArrayList<String> = ArrayList()

    @SuppressLint("CheckResult")
    override fun initView() {
        this.outputPath = MyApp.application!!.filesDir.path
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(false)
            .init()
        ImmersionBar.setTitleBar(this, aaaaa)

        setMPresenter(GenDuPresenter())
        mPresenter.setMView(this)
        // The item id comes from the FIRSTTAG intent extra, and the response arrives in
        // pageDetails.
        mPresenter.pageDetails(intent.getStringExtra(JumpUtils.FIRSTTAG))

        mIvFanHui.clicks().subscribe {
            //返回时弹框确认是否退出
            val call = CallDialog(this, "正在录音中")
            call.title = "正在录音中"
            call.message = "您要退出吗？"
            call.okText = "确认"
            call.cancelText = "取消"
            // This listener finishes the activity without stopping the recorder itself; onDestroy
            // stops it.
            call.setNegativeButtonListener {
                call.dismissDialog()
                finish()
            }
            call.showDialog()
        }

        // The recorder is initialised before any listener, directory change or button press uses
        // it.
        RecordManager.getInstance().init(MyApp.application, false)
        // 设置录音格式
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV)


        val recordDir =
            String.format(
                Locale.getDefault(),
                "%s/Record/com.velvorio.zxydz/",
                Environment.getExternalStorageDirectory().absolutePath
            )
        RecordManager.getInstance().changeRecordDir(recordDir)
        // 设置录音回调监听
        RecordManager.getInstance().setRecordStateListener(object : RecordStateListener {
            override fun onStateChange(state: RecordHelper.RecordState) {
                Log.i("dasdasd", "dsadasdasd" + state.name)
                when (state) {
                    RecordHelper.RecordState.RECORDING -> {
                        ext_toast("开始录音...")
                        // Each RECORDING state starts a one-second timer chain that counts toward
                        // the 600-second limit.
                        mHandler1.postDelayed(timerTask, 1000)
                    }
                    RecordHelper.RecordState.FINISH -> {
                        // Skips the submit dialog when the flag is false here, which is the case
                        // once a restart has already begun a new recording.
                        if (!mStartRecording) return
                        timeWhenPaused = 0
                        ext_toast("录音结束...")
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        val call = CallDialog(this@GenDuActivity, "录音完成")
                        call.title = "录音完成"
                        call.message = "您要提交录音吗？"
                        call.okText = "确认"
                        call.cancelText = "取消"
                        call.setNegativeButtonListener {
                            call.dismissDialog()
                            // Passes the id and TYPE extras, a title, the recorded file path and
                            // the duration; for example, "37" after 37 ticks.
                            JumpUtils.JumpActivity(
                                this@GenDuActivity,
                                UploadingYinActivity::class.java,
                                intent.getStringExtra(JumpUtils.FIRSTTAG),
                                intent.getStringExtra(JumpUtils.TYPE),
                                "上传K读",
                                outputPath!!,
                                recordedSeconds.toString()
                            )
                            finish()
                        }
                        call.showDialog()

                    }
                    RecordHelper.RecordState.PAUSE -> {
                    }
                    RecordHelper.RecordState.IDLE -> {
                    }
                    else -> {
                    }
                }
            }

            override fun onError(error: String) {
            }
        })
        RecordManager.getInstance()
            .setRecordResultListener {
                // Runs when the recorder hands back the file, so outputPath names the WAV file by
                // the time the submit dialog reads it.
                outputPath = it.absolutePath
            }

        mTvChongXinKaiShi.clicks().subscribe {

            // Example restart while recording: the flag is false. onRecord(false) stops the
            // recorder and sets the flag true, then onRecord(true) starts again and sets it false.
            // The counter is back at 0 and the old timer is removed.
            if (!mStartRecording) {
                //正在录音时先停止再重新开始
                mHandler1.removeCallbacks(timerTask)
                recordedSeconds = 0
                onRecord(mStartRecording)
                onRecord(true)
            } else {
                //未在录音时直接开始
                onRecord(mStartRecording)
            }


        }
        mTvLuYin.clicks().subscribe {

            // Both branches pass the current flag, so each press toggles between starting and
            // stopping.
            if (mStartRecording) {
                //开始录音时
                onRecord(mStartRecording)
            } else {
                //停止录音时
                onRecord(mStartRecording)
            }

        }

    }

    //录音权限
    fun requestRecordPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //先判断有没有权限 ，没有就在这里进行权限的申请
            val permissions = arrayOf(
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.RECORD_AUDIO
            )
            for (str in permissions) {
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    // 申请授权
                    requestPermissions(permissions, 101)
                }
            }
        }
    }

    override fun getContentView() = R.layout.activity_gen_du


    /**
     * The Handler is bound to the creating thread's looper, and timerTask runs on it.
     */
    val mHandler1 = Handler()

    // 每秒计时一次，满600秒或录音已停止时结束录音
    private val timerTask = object : Runnable {
        override fun run() {
            recordedSeconds++
            mTvaaaa.text = "${recordedSeconds} / 600"
            //设置horizontal类型进度条的值
            progressBarLarge.progress = recordedSeconds
            // Example: the 600th tick shows "600 / 600", stops the recorder and resets the flag,
            // so FINISH shows the submit dialog. After the user stops, the next tick finds the
            // flag true, calls stop again and does not repost.
            if (recordedSeconds == 600 || mStartRecording) {
                RecordManager.getInstance().stop()
                mStartRecording = true
            } else
                mHandler1.postDelayed(this, 1000)
        }
    }

    override fun pageDetails(t: GenDuDate) {
        // Any code other than 1 counts as failure, and only its msg is shown.
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        } else {
            // Loads the image referenced by data.result into the page.
            mRvGenDuItme.ext_glide_ImageView(this, t.data.result)
        }

    }


    /**
     * 录音
     */
    private fun onRecord(start: Boolean) {
        // Without recorder permission the flag is left untouched, so the same press can be retried
        // after granting.
        if (!Utils.checkRecorderPermission(this)) {
            showPermisionDialog()
            return
        }
        mStartRecording = !start

        if (start) {

            RecordManager.getInstance().start()
        } else {

            RecordManager.getInstance().stop()
        }
    }

    private fun showPermisionDialog() {
        val dialog = DialogIKnown(this, getString(R.string.permissiontip), R.string.txt_ok,
            DialogIKnown.OnConfirmClickListener {
                requestRecordPermissions()
            }
        )
        dialog.show()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        // Requires both requested permissions to be granted, then retries the toggle with the
        // unchanged flag.
        if (requestCode == 101 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            onRecord(mStartRecording)
        }
    }
    override fun onResume() {
        super.onResume()

        // On every resume, blurs the bitmap stored under "mohu" and shows it in mLLaa; a bundled
        // mipmap is decoded as the fallback.
        mLLaa.setImageBitmap(BlurBuilder.blurBitmap(this,
            AppSPUtils.getBitmap("mohu", BitmapFactory.decodeResource(this.resources, R.mipmap.aaaaaaa))
        ))
    }
    override fun onDestroy() {
        super.onDestroy()
        // The timer is removed and the recorder listeners are cleared, so no tick or recorder
        // callback reaches this activity after it is destroyed.
        mHandler1.removeCallbacks(timerTask)
        RecordManager.getInstance().stop()
        RecordManager.getInstance().setRecordStateListener(null)
        RecordManager.getInstance().setRecordResultListener(null)
        this.dispose()
    }
}
