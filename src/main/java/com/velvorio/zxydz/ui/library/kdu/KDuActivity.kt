/*
 * Records audio for up to 60 seconds as a WAV file and passes its path and duration to
 * GenDuPingFenActivity. Taps go through onRecord, which checks permission and flips
 * mStartRecording. The recorder's state callback starts timerTask on mHandler1, and the result
 * callback stores the finished file in outputPath. The click handlers, the timer and the recorder
 * callbacks all share mStartRecording, recordSeconds, outputPath and wanCheng.
 */
package com.velvorio.zxydz.ui.library.kdu

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.view.WindowManager
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.ui.im.mobim.component.DialogIKnown
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.weekly_tasks.gendu_fen.GenDuPingFenActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.zlw.main.recorderlib.RecordManager
import com.zlw.main.recorderlib.recorder.RecordConfig
import com.zlw.main.recorderlib.recorder.RecordHelper
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener
import com.zlw.main.recorderlib.recorder.listener.RecordStateListener
import kotlinx.android.synthetic.main.activity_kdu.*
import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import java.io.File
import java.util.Locale

class KDuActivity : BaseMvpActivity<KDuPresenter>(), KDuView {
    /**
     * 录音文件路径 为了方便拿到跳转第二界面
     */
    private var outputPath: String? = null
    /**
     * Seconds elapsed in the current take. timerTask increments it, the restart button resets it
     * to 0, and pingFen sends it to the scoring screen as text.
     */
    var recordSeconds = 0
    var timeWhenPaused: Long = 0

    /**
     * 是否处于未录音状态（下次操作为开始录音）
     */
    private var mStartRecording = true

    /**
     * 点了完成：录音文件回调后再跳转
     */
    private var wanCheng = false

    @SuppressLint("CheckResult")
    override fun initView() {

        //获取存储路径
        outputPath = MyApp.application!!.getFilesDir().getPath()
        //这里处理自定义标题栏
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init()
        ImmersionBar.setTitleBar(this, aaaaa)
        mPresenter = KDuPresenter()
        (mPresenter as KDuPresenter).setMView(this)
        mIvFanHui.clicks().subscribe { finish() }
        // Loads the image named by the intent's TYPE extra into the header view.
        mRvGenDuItme.ext_glide_ImageView(this, intent.getStringExtra(JumpUtils.TYPE))

        //初始化 RecordManager 录音
        RecordManager.getInstance().init(MyApp.application, false)
        //改变录音格式为wav
        RecordManager.getInstance().changeFormat(RecordConfig.RecordFormat.WAV)
        //设置录音资源路径
        RecordManager.getInstance().changeRecordDir(String.format(Locale.getDefault(), "%s/Record/com.velvorio.zxydz/", Environment.getExternalStorageDirectory().getAbsolutePath()))
        //调用RecordStateListener设置录音状态
        RecordManager.getInstance().setRecordStateListener(object : RecordStateListener {
            // Only RECORDING and FINISH do anything here. Removing pending callbacks before
            // posting keeps a single timer chain when recording restarts, so no second is counted
            // twice.
            override fun onStateChange(state: RecordHelper.RecordState) {
                when (state) {
                    RecordHelper.RecordState.RECORDING -> {
                        //录音中
                        ext_toast("开始录音...")
                        //使用Handler每秒更新计时器
                        mHandler1.removeCallbacks(timerTask)
                        mHandler1.postDelayed(timerTask, 1000.toLong())
                    }
                    RecordHelper.RecordState.PAUSE -> {
                    }
                    RecordHelper.RecordState.IDLE -> {
                    }
                    RecordHelper.RecordState.STOP -> {
                    }
                    RecordHelper.RecordState.FINISH -> {
                        //录音结束
                        timeWhenPaused = 0
                        ext_toast("录音结束...")
                        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    }
                }
            }

            override fun onError(error: String) {}
        })
        //设置录音回调函数
        RecordManager.getInstance().setRecordResultListener(object : RecordResultListener {
            // This runs once the recorder has delivered the file. From then on outputPath names a
            // real file, which the finish button tests with isFile.
            override fun onResult(result: File) {
                //录音文件
                outputPath = result.getAbsolutePath()
                // If the finish button stopped the recording, the jump to scoring happens here, so
                // it carries the new file and not the earlier path.
                if (wanCheng) pingFen()
            }
        })

        //重新开始
        mTvChongXinKaiShi.clicks().subscribe {
            // While recording, onRecord(false) stops the take and sets mStartRecording to true,
            // and onRecord(true) then starts a new take. When idle, it just starts.
            recordSeconds = 0
            if (!mStartRecording) {
                onRecord(mStartRecording)
                onRecord(true)
            } else onRecord(mStartRecording)
        }
        //录音开始，停止
        mTvLuYin.clicks().subscribe {
            // Both branches pass the current flag. A tap therefore starts when idle (true) and
            // stops while recording (false).
            if (mStartRecording) {
                onRecord(mStartRecording)
            } else {
                onRecord(mStartRecording)
            }
        }
        //完成
        mTvWanCheng.clicks().subscribe {
            // While recording, this only marks wanCheng and stops the recorder, and onResult then
            // opens scoring. Before any take is delivered, outputPath is the files directory, so
            // isFile is false and the please-record toast shows.
            if (!mStartRecording) {
                wanCheng = true
                onRecord(mStartRecording)
            } else if (File(outputPath!!).isFile) pingFen() else ext_toast("请先录音")
        }
    }

    /**
     * 跳转到录音评分界面
     */
    private fun pingFen() {
            // Passes the FIRSTTAG extra, the file path and recordSeconds to the scoring screen,
            // then closes this screen.
            JumpUtils.JumpActivity(
                    this,
                    GenDuPingFenActivity::class.java,
                    intent.getStringExtra(JumpUtils.FIRSTTAG),
                    "0",
                    outputPath!!,
                    recordSeconds.toString(),
                    "绘本跟读"
            )
            finish()
    }

    override fun getContentView(): Int {
        return R.layout.activity_kdu
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer chain and the recorder so that neither keeps running after the views are
        // gone.
        mHandler1.removeCallbacks(timerTask)
        RecordManager.getInstance().stop()
        dispose()
    }

    /**
     * 申请读写权限和录音权限
     */
    fun requestRecordPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            val REQUEST_CODE_CONTACT = 101
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
            )
            //验证是否许可权限
            for (str in permissions) {
                // Any missing permission requests the whole array under code 101, which
                // onRequestPermissionsResult matches.
                if (checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                    //申请权限
                    requestPermissions(permissions, REQUEST_CODE_CONTACT)
                }
            }
        }
    }

    private fun showPermisionDialog() {
        // Shown when onRecord finds the recorder permission missing. Confirming starts the
        // request.
        DialogIKnown(this, getString(R.string.permissiontip), R.string.txt_ok, object : DialogIKnown.OnConfirmClickListener {
            override fun onConfirm() {
                //申请权限
                requestRecordPermissions()
            }
        }).show()
    }

    /**
     * 请求权限回调
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权结果
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        //判断是否是我们的确认录音按钮
        if (requestCode == 101) {
            //当授权的权限为空,则默认为撤销授权
            if (grantResults.size != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // With both permissions granted, repeats the action the user tried, using the
                // current mStartRecording.
                onRecord(mStartRecording)
            }
        }
    }

    private val timerTask: Runnable = object : Runnable {
        override fun run() {
            // Each tick adds a second, and the progress bar takes recordSeconds directly as its
            // value.
            recordSeconds++
            mTvaaaa.setText("$recordSeconds / 60")
            val step = recordSeconds
            progressBarLarge.progress = step
            // The chain stops when the count reaches 60 or when mStartRecording shows the user has
            // stopped; otherwise the task reposts itself one second later. For example, the 60th
            // tick shows "60 / 60" and stops the recorder.
            if (recordSeconds == 60 || mStartRecording) {
                RecordManager.getInstance().stop()
                mStartRecording = true
            } else {
                //递归调用实现每秒刷新计时器
                mHandler1.postDelayed(this, 1000)
            }
        }
    }
    /**
     * Created with the main thread's looper during activity construction, so timerTask runs on the
     * main thread and can update views.
     */
    val mHandler1 = Handler()//定时器 每秒执行一次

    private fun onRecord(start: Boolean) {
        // Without permission, the dialog is shown and neither the flag nor the recorder changes.
        if (!Utils.checkRecorderPermission(this)) {
            showPermisionDialog()
            return
        }
        // The flag is the inverse of start. After starting it is false, so the next tap stops.
        mStartRecording = !start
        if (start) {
            //开始录音，使用RecordManager开始录音
            RecordManager.getInstance().start()
        } else {
            //停止录音 调用RecordManager停止录音
            RecordManager.getInstance().stop()
        }
    }


}
