/*
 * Shows a camera preview on a SurfaceView, records a short clip to one fixed file in the app's
 * files directory, plays that clip back on the same surface, and passes its path to a presenter.
 * The surface callbacks open and configure a camera when the surface appears and release the
 * recorder, camera and player when it goes. The start button toggles recording through
 * recordVideo, after runtime permission checks on API 23 and up. The state shared by all of these
 * is surfaceholder, cameraOne, mediarecorder, isRecord and cameraPosition. recordVideo and the
 * camera switch both need surfaceCreated to have stored the holder first. back() sends the path to
 * the presenter, and its answer returns through pageDetails.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.basic

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PixelFormat
import android.hardware.Camera
import android.hardware.Camera.CameraInfo
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.Build
import android.util.DisplayMetrics
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.TasksTiJiaoDate
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.SupportedSizesReflect

import java.io.File
import java.io.IOException

import veltevel.kotlin_boost.ext_toast

/**
 * The activity is its own SurfaceHolder callback and MediaPlayer listener, so surface lifecycle
 * and playback events all act on the fields below.
 */
class RecordActivity : BaseMvpActivity<RecordPresenter>(), RecordView, SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener {

    private var mediarecorder: MediaRecorder? = null// 录制视频的类
    private var surfaceholder: SurfaceHolder? = null//显示视频
    /**
     * Flipped by each recordVideo call and reset on a failed start or on surface teardown; while
     * it is true the camera switch click does nothing.
     */
    private var isRecord: Boolean = false// 标记，代表是否正在录制
    /**
     * Holds only the directory, set in initView to the app files directory; recorder, player and
     * back() each append "/bbbb.mp4", so all three use the same file.
     */
    private var videoPath: String? = null// 文件路径
    //  播放
    private var mediaPlayer: MediaPlayer? = null
    private var mVideoWidth: Int = 0
    private var mVideoHeight: Int = 0
    /**
     * Refreshed from Camera.getNumberOfCameras on each switch click.
     */
    internal var cameraCount = 0 //获取摄像头的个数
    /**
     * Flipped on every switch click, whichever camera ends up open; only surfaceCreated reads it,
     * to choose which camera to open for a new surface.
     */
    var isCameraBack = true
    private var cameraOne: Camera? = null
    /**
     * Decides which facing recordVideo opens; the switch handler changes it only after a camera of
     * the other facing has actually been opened.
     */
    private var cameraPosition = 1 // 1 后置，0 前置
    override fun setupWindow() {
        // Android requires requestWindowFeature to run before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        window.setFormat(PixelFormat.TRANSLUCENT)
    }

    /**
     * 创建文件夹，以及其文件
     * @param filePath
     */
    fun makeFilePath(filePath: String, fileName: String): File? {
        var file: File? = null
        // The directory is created first; the path is filePath + fileName by plain concatenation,
        // so fileName must carry its own leading separator, as recordVideo's "/bbbb.mp4" does.
        // Failures are printed and the File object is still returned.
        makeRootDirectory(filePath)
        try {
            file = File(filePath + fileName)
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file
    }

    /**
     * 创建目录
     * @param filePath
     */
    fun makeRootDirectory(filePath: String) {
        var file: File? = null
        try {
            file = File(filePath)
            if (!file.exists()) {
                // mkdirs also creates missing parent directories; its boolean result is ignored.
                file.mkdirs()
            }
        } catch (e: Exception) {
            Log.i("error:", e.toString() + "")
        }

    }

    override fun initView() {
        // videoPath is set before any button can read it, and the presenter gets this view before
        // back() can call it.
        videoPath = MyApp.application!!.filesDir.path

        mPresenter = RecordPresenter()
        mPresenter.setMView(this@RecordActivity)
        setUpCameraSwitch()

        val surfaceView = findViewById<View>(R.id.surfaceview) as SurfaceView
        val holder = surfaceView.holder// 取得holder
        // The callback makes surfaceCreated open the camera and start the preview once the surface
        // exists; until then surfaceholder stays null.
        holder.addCallback(this@RecordActivity) // holder加入回调接口
        // SURFACE_TYPE_PUSH_BUFFERS is deprecated and set automatically on newer Android versions,
        // but older versions need it for camera preview.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS)

        val mStart = findViewById<View>(R.id.mStart) as ImageView
        mStart.setOnClickListener {
            // On API 23 and up, every permission declared in the manifest is checked at click
            // time. If any is missing, all missing ones are requested with code 1 and
            // onRequestPermissionsResult starts recording; otherwise recording toggles at once.
            if (Build.VERSION.SDK_INT >= 23) {
                try {
                    val pi = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS)
                    val toApplyList = ArrayList<String>()
                    for (perm in pi.requestedPermissions) {
                        if (PackageManager.PERMISSION_GRANTED != checkSelfPermission(perm)) {
                            toApplyList.add(perm)
                        }
                    }
                    if (toApplyList.size > 0) {
                        requestPermissions(toApplyList.toTypedArray<String>(), 1)
                    } else {
                        recordVideo()
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }

            } else {
                recordVideo()
            }
        }

        val mShanGuang = findViewById<View>(R.id.mShanGuang) as ImageView
        // Plays videoPath + "/bbbb.mp4" on the same surface the preview uses.
        mShanGuang.setOnClickListener { playVideo() }
        val mBack = findViewById<View>(R.id.mBack) as TextView
        mBack.setOnClickListener { back() }

    }

    fun playVideo() {
        try {
            mediaPlayer = MediaPlayer()
            // A new MediaPlayer is made on each press. prepareAsync returns at once, and
            // onPrepared starts playback when the player is ready. The listeners are attached just
            // after it because the callbacks arrive later through this thread's looper.
            mediaPlayer!!.setDataSource(videoPath + "/bbbb.mp4")
            mediaPlayer!!.setDisplay(surfaceholder)
            mediaPlayer!!.prepareAsync()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        mediaPlayer!!.setOnBufferingUpdateListener(this@RecordActivity)
        mediaPlayer!!.setOnCompletionListener(this@RecordActivity)
        mediaPlayer!!.setOnPreparedListener(this@RecordActivity)
        mediaPlayer!!.setAudioStreamType(AudioManager.STREAM_MUSIC)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The request code is not checked. An empty permissions array, which Android sends when
        // the request is interrupted, does nothing. Any denied entry shows a toast, and only an
        // all-granted result starts recording.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (permissions.size > 0) {
                var hasDenied: StringBuilder? = null
                for (i in permissions.indices) {
                    if (PackageManager.PERMISSION_GRANTED != grantResults[i]) {
                        if (hasDenied == null) {
                            hasDenied = StringBuilder()
                        }
                    }
                }
                //权限被拒绝
                if (hasDenied != null) {
                    Toast.makeText(getApplication(), R.string.toast_permission_deny, Toast.LENGTH_SHORT).show()
                } else {
                    //权限被允许
                    recordVideo()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    override fun pageDetails(t: TasksTiJiaoDate) {
        // Always shows the presenter's message; the screen closes only when code equals 1.
        ext_toast(t.msg)
        if (t.code == 1) {
            finish()
        }
    }


    /**
     * Works as a toggle: when isRecord is true it stops and releases the recorder and then the
     * camera; otherwise it opens a camera for cameraPosition, wires it to a fresh MediaRecorder
     * and starts writing. Each call first makes sure the target file exists.
     */
    @Suppress("DEPRECATION")
    fun recordVideo() {
        // 判断，是否已经按下录制按钮
        makeFilePath(videoPath!!, "/bbbb.mp4")
        if (isRecord) {
            isRecord = false
            if (mediarecorder != null) {
                // The recorder is stopped and released before the camera, because the recorder is
                // still using the unlocked camera.
                mediarecorder!!.stop()
                mediarecorder!!.release()
                mediarecorder = null//这里对视频的录像进行了赋空值，用于后面创建新的录像
            }
            //释放摄像头
            if (cameraOne != null) {
                cameraOne!!.release()
                cameraOne = null
            }
        } else {
            isRecord = true
            mediarecorder = MediaRecorder()
            //释放之前的摄像头
            if (cameraOne != null) {
                // The preview camera from surfaceCreated or the switch is released first, since
                // Camera.open throws while the same camera is still held.
                cameraOne!!.release()
            }
            //打开默认摄像头试试：
            if (cameraPosition == 1) {
                // 获取手机默认的摄像头（后置）
                cameraOne = Camera.open(CameraInfo.CAMERA_FACING_BACK)
                // The back camera gets the shared settings; hint 90 tags the clip so players
                // rotate it to match the portrait display orientation.
                cameraOne = configureCamera(cameraOne)
                //开启屏幕方向设置
                mediarecorder!!.setOrientationHint(90)
            } else {
                // 获取默认前置摄像头
                cameraOne = Camera.open(CameraInfo.CAMERA_FACING_FRONT)
                // The front camera gets only the portrait display orientation; its parameters are
                // read and written back unchanged.
                val parameters = cameraOne!!.parameters
                cameraOne!!.setDisplayOrientation(90)
                cameraOne!!.parameters = parameters
                // Front-camera clips are tagged 270 instead of 90, the usual portrait value for a
                // front-facing sensor.
                mediarecorder!!.setOrientationHint(270)
            }
            // 解锁
            cameraOne!!.unlock()
            // 配置mediarecorder相应参数
            mediarecorder!!.setCamera(cameraOne)
            //声音设置,设置麦克风
            mediarecorder!!.setAudioSource(MediaRecorder.AudioSource.MIC)
            // 设置视频采集源
            mediarecorder!!.setVideoSource(MediaRecorder.VideoSource.CAMERA)
            //输出设置，设置写的音频格式参数以及视频输出格式
            mediarecorder!!.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            //设置音频编码格式
            mediarecorder!!.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)//声音
            //设置视频编码器
            mediarecorder!!.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
            // 设置视频的采集的分辨率
            mediarecorder!!.setVideoSize(640, 480)
            // 设置视频采集的频率
            mediarecorder!!.setVideoFrameRate(20)
            //设置最大录制时间
            mediarecorder!!.setMaxDuration(10000)
            //将视频流展现在surface
            mediarecorder!!.setPreviewDisplay(surfaceholder!!.surface)
            // The setters above follow the order MediaRecorder enforces: camera and sources, then
            // output format, then encoders, size, frame rate, duration cap and preview surface.
            // The camera had to be unlocked first so the recorder can use it. The duration cap
            // limits a clip to 10 seconds, and surfaceholder must already have been set by
            // surfaceCreated.
            val path = videoPath
            //设置输出文件
            mediarecorder!!.setOutputFile(path + "/bbbb.mp4")
            try {
                // prepare checks the settings and start begins writing to the file.
                mediarecorder!!.prepare()
                mediarecorder!!.start()
            } catch (e: Exception) {
                e.printStackTrace()
                // On failure the recorder is dropped, the camera is locked back to this app, and
                // isRecord is cleared so the next press tries a fresh start.
                mediarecorder!!.release()
                mediarecorder = null
                cameraOne!!.lock()
                isRecord = false
            }

        }
    }


    protected fun setUpCameraSwitch() {
        val mXiangJi = findViewById<View>(R.id.mXiangJi) as ImageView
        // Shows the switch icon and wires it to swap to a camera of the other facing.
        mXiangJi.visibility = View.VISIBLE
        //设置切换摄像头
        findViewById<View>(R.id.mXiangJi).setOnClickListener {
            // Switching is refused while recording, because the recorder holds the unlocked
            // camera.
            if (isRecord) return@setOnClickListener
            //获取摄像头的个数
            cameraCount = Camera.getNumberOfCameras()
            isCameraBack = !isCameraBack
            val cameraInfo = CameraInfo()
            val cameraCount1 = Camera.getNumberOfCameras()
            // Each pass tests the current cameraPosition, which the loop itself updates. Example
            // with camera 0 back, camera 1 front and cameraPosition 1: i=0 is skipped, and i=1
            // opens camera 1 and sets cameraPosition to 0.
            for (i in 0 until cameraCount1) {
                Camera.getCameraInfo(i, cameraInfo)//得到每一个摄像头的信息
                if (cameraPosition == 1) {
                    //现在是后置，变更为前置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {//代表摄像头的方位，CAMERA_FACING_FRONT前置      CAMERA_FACING_BACK后置
                        // The callback is detached during the swap and attached again afterwards,
                        // so no surface callback runs halfway through the camera change.
                        surfaceholder!!.removeCallback(this@RecordActivity)//移除之前的surfaceHolder便于新的layout初始化
                        // The preview is stopped and the old camera released before opening the
                        // new one, since a held camera cannot be opened again.
                        cameraOne?.stopPreview()//停掉原来摄像头的预览
                        cameraOne?.release()//释放资源
                        cameraOne = null//取消原来摄像头
                        cameraOne = Camera.open(i)//打开当前选中的摄像头
                        try {
                            cameraOne = configureCamera(cameraOne)
                            // An IOException from setPreviewDisplay is only printed; the preview
                            // is still started.
                            cameraOne!!.setPreviewDisplay(surfaceholder)//通过surfaceview显示取景画面
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        cameraOne!!.startPreview()//开始预览
                        surfaceholder!!.addCallback(this@RecordActivity)
                        // Set after the new camera is open, so the next recordVideo call opens the
                        // same facing.
                        cameraPosition = 0
                    }
                } else {
                    //现在是前置， 变更为后置
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {//代表摄像头的方位
                        // Mirrors the branch above for returning to a back-facing camera.
                        surfaceholder!!.removeCallback(this@RecordActivity)
                        cameraOne?.stopPreview()//停掉原来摄像头的预览
                        cameraOne?.release()//释放资源
                        cameraOne = null//取消原来摄像头
                        cameraOne = Camera.open(i)//打开当前选中的摄像头
                        try {
                            cameraOne = configureCamera(cameraOne)
                            cameraOne!!.setPreviewDisplay(surfaceholder)//通过surfaceview显示取景画面
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        cameraOne!!.startPreview()//开始预览
                        surfaceholder!!.addCallback(this@RecordActivity)
                        // Set after the back camera is open, so recordVideo opens the back camera
                        // next.
                        cameraPosition = 1
                    }
                }
            }
        }

    }


    fun back() {
        // Passes the intent extras stored under JumpUtils.FIRSTTAG and JumpUtils.TYPE with the
        // clip path; the path is sent whether or not a clip was recorded, and the reply arrives in
        // pageDetails.
        mPresenter.pageDetails(intent.getStringExtra(JumpUtils.FIRSTTAG), videoPath + "/bbbb.mp4", intent.getStringExtra(JumpUtils.TYPE))
    }


    fun configureCamera(camera: Camera?): Camera {

        // Applies the same settings surfaceCreated applies inline: display orientation 90, preview
        // frame rate 5, picture rotation 90, and picture and preview sizes. The camera must be
        // non-null, and the same instance is returned.
        camera!!.setDisplayOrientation(90)
        val localCameraParameters = camera.getParameters()
        localCameraParameters.setPreviewFrameRate(5)

        localCameraParameters.setRotation(90)

        val localSize1 = SupportedSizesReflect.getSupportedPictureSizes(localCameraParameters)
        val localSize2 = SupportedSizesReflect.getSupportedPreviewSizes(localCameraParameters)

        // Sizes are set only when both lists are non-null and non-empty; otherwise only
        // orientation, frame rate and rotation change.
        if (localSize1 != null && localSize2 != null && localSize1.size > 0 && localSize2.size > 0) {
            var localSize3: Camera.Size? = localSize1[0]

            // Takes the first picture size whose longer side is at most 1280, and falls back to
            // the first listed size; for example, [1920x1080, 1280x720, 640x480] gives 1280x720.
            for (localSize: Camera.Size in localSize1) {
                if (1280 >= Math.max(localSize.width, localSize.height)) {
                    localSize3 = localSize
                    break
                }
            }

            val now = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val defaultDisplay = now.defaultDisplay
            val outMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(outMetrics)
            // The default display's width and height in its current orientation are the target for
            // the preview size.
            val size = this.getOptimalPreviewSize(localSize2, defaultDisplay.width, defaultDisplay.height)

            localCameraParameters.setPictureSize(localSize3!!.width, localSize3.height)
            // size cannot be null here: the list is non-empty and the fallback pass in
            // getOptimalPreviewSize accepts any size, because every difference is below
            // Double.MAX_VALUE.
            localCameraParameters.setPreviewSize(size!!.width, size.height)
        }
        camera.setParameters(localCameraParameters)
        return camera
    }


    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

        // Only stores the holder; the preview is not resized when the surface size or format
        // changes.
        surfaceholder = holder
    }

    private fun getOptimalPreviewSize(sizes: List<Camera.Size>?, w: Int, h: Int): Camera.Size? {
        // The first pass keeps sizes whose width/height ratio is within 0.1 of w/h and picks the
        // height closest to h. If none passes, the second pass picks the closest height among all
        // sizes. Ties keep the earlier size, since the comparisons are strict. For example, a
        // 1080x1920 portrait screen gives a target of 0.5625, so landscape sizes such as 1920x1080
        // (1.78) all fail the ratio test and the fallback takes the height nearest 1920.
        val ASPECT_TOLERANCE = 0.1
        val targetRatio = w.toDouble() / h
        // A null list gives null; an empty list also ends as null, since neither loop runs.
        if (sizes == null) return null

        var optimalSize: Camera.Size? = null
        var minDiff = java.lang.Double.MAX_VALUE
        var minDiffh = java.lang.Double.MAX_VALUE

        for (size in sizes) {
            val ratio = size.width.toDouble() / size.height//计算预览的width/height比
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
                continue
            if (Math.abs(size.height - h) < minDiffh) {
                optimalSize = size
                minDiffh = Math.abs(size.height - h).toDouble()
            }
        }
        // Cannot find the one match the aspect ratio, ignore the requirement
        if (optimalSize == null) {
            for (size in sizes) {
                if (Math.abs(size.height - h) < minDiff) {
                    optimalSize = size
                    minDiff = Math.abs(size.height - h).toDouble()
                }
            }
        }
        return optimalSize
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Stored before the camera is opened, so recordVideo and the switch can reach the surface
        // even if opening fails.
        surfaceholder = holder
        try {
            if (isCameraBack) {
                //默认打开后置摄像头
                cameraOne = Camera.open(0) // 获取手机默认的摄像头（后置）
            } else {
                //打开前置摄像头
                cameraOne = Camera.open(CameraInfo.CAMERA_FACING_FRONT) // 获取手机默认的摄像头（前置）
            }
            cameraOne!!.setDisplayOrientation(90)
            val localCameraParameters = cameraOne!!.getParameters()
            localCameraParameters.setPreviewFrameRate(5)

            localCameraParameters.setRotation(90)

            val localSize1 = SupportedSizesReflect.getSupportedPictureSizes(localCameraParameters)
            val localSize2 = SupportedSizesReflect.getSupportedPreviewSizes(localCameraParameters)

            if (localSize1 != null && localSize2 != null && localSize1.size > 0 && localSize2.size > 0) {
                var localSize3: Camera.Size? = localSize1[0]

                for (localSize in localSize1) {
                    if (1280 >= Math.max(localSize.width, localSize.height)) {
                        localSize3 = localSize
                        break
                    }
                }

                val now = getSystemService(Context.WINDOW_SERVICE) as WindowManager
                val defaultDisplay = now.defaultDisplay
                val outMetrics = DisplayMetrics()
                defaultDisplay.getMetrics(outMetrics)
                val size = this.getOptimalPreviewSize(localSize2, defaultDisplay.width, defaultDisplay.height)

                localCameraParameters.setPictureSize(localSize3!!.width, localSize3.height)
                localCameraParameters.setPreviewSize(size!!.width, size.height)
            }
            cameraOne!!.setParameters(localCameraParameters)
            cameraOne!!.setPreviewDisplay(holder)
            // The settings above are a copy of configureCamera's, so a change to one must be made
            // to the other.
            cameraOne!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Teardown order is recorder, then camera, then player; the recorder is stopped before
        // release while it still holds the camera.
        if (mediarecorder != null) {
            mediarecorder!!.stop()
            mediarecorder!!.release()
            mediarecorder = null
        }
        if (cameraOne != null) {
            cameraOne!!.release()
        }
        surfaceholder = null
        if (surfaceholder != null) {
            surfaceholder = null
        }
        // Cleared so that the next start press begins a new recording instead of trying to stop
        // one.
        isRecord = false
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    override fun getContentView(): Int {
            return R.layout.main
        }

    override fun onCompletion(mp: MediaPlayer) {
        // Releases the player when a clip ends; the next playVideo call builds a new one.
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    override fun onPrepared(mp: MediaPlayer) {
        mVideoWidth = mediaPlayer!!.videoWidth
        mVideoHeight = mediaPlayer!!.videoHeight
        // The surface is sized to the video and playback starts only when both dimensions are
        // non-zero; a clip reporting 0x0 is not started.
        if (mVideoWidth != 0 && mVideoHeight != 0) {
            surfaceholder!!.setFixedSize(mVideoWidth, mVideoHeight)
            mediaPlayer!!.start()
        }
    }

    /**
     * Required by the listener interface; buffering progress is not used.
     */
    override fun onBufferingUpdate(mp: MediaPlayer, percent: Int) {
    }

    companion object {
        private val TAG = "RecordActivity"
    }
}
