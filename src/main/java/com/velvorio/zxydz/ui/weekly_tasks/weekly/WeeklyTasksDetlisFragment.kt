/*
 * Shows one weekly-task course page: it loads the course pictures and text, binds to
 * VoicePlayerService for lesson and story audio, and sends clicks to the video, upload, recording
 * and follow-reading screens. The course and book name come in through the constructor and are
 * copied into the arguments bundle, so onCreate can restore them after the system rebuilds the
 * fragment. Playback state reaches the views through EventBus events received between onStart and
 * onStop, and onResume re-syncs the icons from the bound service. A recorded video goes from the
 * camera intent through onActivityResult to the upload screen, and pageDetails then posts it to
 * the class chat group when it is 20 MB or less.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Environment
import android.os.IBinder
import android.provider.MediaStore
import android.text.TextUtils

import com.jakewharton.rxbinding3.view.clicks
import com.mob.imsdk.MobIM
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import com.mob.imsdk.model.IMMessage
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.date.TasksTiJiaoDate
import com.velvorio.zxydz.date.WeeklyTasksPageDate
import com.velvorio.zxydz.eventbusEntity.VoiceEntity
import com.velvorio.zxydz.eventbusEntity.VoicePlayOverEntity
import com.velvorio.zxydz.eventbusEntity.VoiceProgressEntity
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.login.LoginActivity
import com.velvorio.zxydz.ui.weekly_tasks.gen_du.GenDuActivity
import com.velvorio.zxydz.ui.weekly_tasks.shipin.ShiPinActivity
import com.velvorio.zxydz.ui.weekly_tasks.weekly.lu_yin.LuYinActivity
import com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading.UploadingActivity
import com.velvorio.zxydz.utlis.BlurBuilder
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.MyUtils
import com.velvorio.zxydz.utlis.Player
import com.velvorio.zxydz.utlis.Player1
import com.velvorio.zxydz.voice.VoicePlayerService

import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_weekly_tasks_detlis.*

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment for a single course card; it needs a course before initView runs, because every view
 * setup step dereferences course with !!.
 */
@SuppressLint("ValidFragment")
@Suppress("UNCHECKED_CAST")
class WeeklyTasksDetlisFragment() : BaseMvpFragement<WeeklyTasksDetlisPresenter>(), WeeklyTasksDetlisView {
    /**
     * Binder for the shared audio service; it stays null until onServiceConnected runs, so each
     * use is guarded by a null check first.
     */
    var serviceManager: VoicePlayerService.PlayerBinder? = null
    private var videoFile: File? = null
    /**
     * onServiceDisconnected leaves serviceManager unchanged, so after a disconnect the old binder
     * reference is kept.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {}
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceManager = service as VoicePlayerService.PlayerBinder
        }
    }
    /**
     * Request code that onActivityResult matches to know that the result came from the camera
     * intent started in maketVideoFromCamera.
     */
    private val PICK_VIDEO = 13
    internal var course: WeeklyTasksPageDate.Data.Course? = null
    var name:String ?=null

    /**
     * Keeps the data in fields for immediate use and also in arguments under "dataa" and "name",
     * because a fragment recreated by the system is built through the no-argument constructor and
     * only gets the bundle back.
     */
    constructor(data: WeeklyTasksPageDate.Data.Course,name:String) :this(){
        course = data
        this.name=name
        arguments = Bundle().apply {
            putParcelable("dataa", data)
            putString("name", name)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fields are null only when the no-argument constructor was used, so the values are read
        // back from the arguments written by the secondary constructor.
        if (course == null) {
            course = arguments!!.getParcelable("dataa")
            name = arguments!!.getString("name")
        }
        // The camera app writes to videoFile while this fragment may be torn down, so the path is
        // restored here for onActivityResult to read.
        videoFile = savedInstanceState?.getSerializable("videoFile") as File?
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("videoFile", videoFile)
    }


    override fun initView() {
        mPresenter = WeeklyTasksDetlisPresenter()
        mPresenter.mView = this
        // startService comes before bindService so the service keeps running after this fragment
        // unbinds in onDestroyView and audio can keep playing across pages.
        val intent = Intent(context, VoicePlayerService::class.java)
        context!!.startService(intent)
        context!!.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        // Images load only when a URL is present, so an empty or null field leaves the layout's
        // default image in place.
        if (!course!!.calss_img.isNullOrEmpty()) {
            mIvTaskMain.ext_glide_ImageView(activity!!, course!!.calss_img)
        }
        mTvTaskMain.text = course!!.class_content

        if (!course!!.au_img.isNullOrEmpty()) {
            mIvYinPin.ext_glide_ImageView(activity!!, course!!.au_img)
        }
        if (!course!!.video_img.isNullOrEmpty()) {
            mIvVidio.ext_glide_ImageView(activity!!, course!!.video_img)
        }
        // The elapsed part starts at 00:00 and is later replaced by getVoiceProgress or reset by
        // playOver and onResume.
        mTvTime.text = "00:00/" + course!!.duration
        mBookName.text = name
        // throttleFirst passes the first click and drops any further clicks within the next 500
        // ms, so a double tap opens only one screen; every button below uses the same guard.
        mRlShiPin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) { //视频播放
                    JumpUtils.JumpActivity(
                        activity!!,
                        ShiPinActivity::class.java,
                        course!!.video,
                        "小朋友 跟我们一起来放松下手指吧！"
                    )
                }
            })
        // Photo upload uses the same upload screen as video, with an empty string where the video
        // path would go.
        mLlPhoto.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    JumpUtils.JumpActivity(
                        activity!!,
                        UploadingActivity::class.java,
                        course!!.book_id.toString(),
                        course!!.id.toString(), "上传图片", ""
                    )
                }
            })
        mLlLuYin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // 录音上传
                    if (serviceManager != null) {
                        // Service playback is paused before leaving for the recording screen, so
                        // the lesson audio does not play over the recording.
                        if (serviceManager!!.isPlaying()) {
                            serviceManager!!.pause()
                        }
                    }
                    // Called before the jump, while this screen is still in front.
                    BlurBuilder.getScreenShot(activity)
                    JumpUtils.JumpActivity(
                        activity!!,
                        LuYinActivity::class.java,
                        course!!.book_id.toString(),
                        course!!.id.toString()
                    )
                }
            })
        // Both audio buttons hand their clicks to separate toggle objects that get this fragment.
        mTvTing.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(StoryAudioToggle(this))
        // 点击事件区域
        mIvBoFang.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(LessonAudioToggle(this))
        // video 录制视频
        mLlVidie.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    // Playback is paused before the camera opens, as in the recording handler.
                    if (serviceManager != null) {
                        if (serviceManager!!.isPlaying()) {
                            serviceManager!!.pause()
                        }
                    }
                    maketVideoFromCamera()
                }
            })
        //阅读跟读
        mLLGenDu.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(object : Consumer<Unit> {
                override fun accept(t: Unit?) {
                    if (serviceManager != null) {
                        if (serviceManager!!.isPlaying()) {
                            serviceManager!!.pause()
                        }
                    }

                     JumpUtils.JumpActivity(activity!!,GenDuActivity::class.java,course!!.book_id.toString(),course!!.id.toString(),course!!.class_content)
                }
            })
        mIvHuiFang.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(object :
            Consumer<Unit> {
            override fun accept(t: Unit?) {
                // The Player is created lazily on the first replay click and is reused afterwards.
                if (mPlayer == null) {
                    mPlayer = Player(
                        mMyView, context, mTvTime,
                        mIvBoFang
                    )
                }
                // Only while playing, the marks in audio_array are scanned from last to first, and
                // playback seeks to the first mark below the current position. With marks 0, 5000,
                // 12000 and position 9000, 12000 is skipped and 5000 matches, so playback jumps
                // back to 5000. When no mark is below the position, nothing happens.
                if (mPlayer!!.playing()) {
                    for (i in 0 until course!!.audio_array.size) {
                        if (course!!.audio_array[course!!.audio_array.size - i-1].toInt() < mPlayer!!.currentPosition()) {
                            mPlayer!!.seekTo(course!!.audio_array[course!!.audio_array.size - i-1].toInt())

                            return
                        }
                    }
                }
            }
        })

    }


    private var mPlayer: Player? = null
    private var mPlayer1: Player1? = null
    /**
     * Called on the main thread for each play or pause event; an event for any other URL resets
     * both buttons to idle, so only the track this course owns can show as active.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptPlayStatus(entity: VoiceEntity) {
        if (course!!.task_audio == entity.voiceUrl) {
            if (entity.isPlaying) {
                val drawable = resources.getDrawable(R.mipmap.tinggushiaaaa)
                // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set
                // to its intrinsic minimum size first or the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mTvTing.setCompoundDrawables(null, null, drawable, null)
            } else {
                val drawable = resources.getDrawable(R.mipmap.tinggushi)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                mTvTing.setCompoundDrawables(null, null, drawable, null)
            }
        } else {
            val drawable = resources.getDrawable(R.mipmap.tinggushi)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mTvTing.setCompoundDrawables(null, null, drawable, null)
        }
        // The lesson play button follows course.audio, while the story button above follows
        // course.task_audio.
        if (course!!.audio == entity.voiceUrl) {
            if (entity.isPlaying) {
                mIvBoFang.setImageResource(R.drawable.family_play)
            } else {
                mIvBoFang.setImageResource(R.drawable.family_suspend)
            }
        } else {
            mIvBoFang.setImageResource(R.drawable.family_suspend)
        }
    }

    var seconds: Long = 0

    /**
     * Progress events for other URLs, or with an empty URL, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getVoiceProgress(entity: VoiceProgressEntity) {
        if (!TextUtils.isEmpty(entity.url)) {
            if (entity.url == course!!.audio) {
                // Seek bar value is a percentage, for example current 30000 and duration 120000
                // give 30000*100/120000 = 25.
                mMyView.setSeekbar(entity.current * 100 / entity.duration)
                // One second is added to the elapsed time before formatting it.
                mTvTime.text =
                    (MyUtils.generateTime(entity.current + 1000) + "/" + course!!.duration)
            }
        }
    }

    /**
     * When a track finishes, its button goes back to idle; for the lesson audio the time text and
     * seek bar are also reset to the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playOver(entity: VoicePlayOverEntity) {
        if (course!!.task_audio == entity.voiceUrl) {
            val drawable = resources.getDrawable(R.mipmap.tinggushi)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            mTvTing.setCompoundDrawables(null, null, drawable, null)
        }
        if (course!!.audio == entity.voiceUrl) {
            mIvBoFang.setImageResource(R.drawable.family_suspend)
            mTvTime.text = (("00:00/" + course!!.duration))
            mMyView.setSeekbar(0)
        }
    }

    /**
     * In a pager, becoming visible while already resumed calls onResume again to re-sync the
     * icons, and becoming hidden calls onPause, which stops the local players.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        } else if (!isVisibleToUser) {
            onPause()
        }
    }

    override fun onResume() {
        super.onResume()
        // The when has only an else branch, so the body runs whatever the hint is.
        when (userVisibleHint) {
            else -> {
                if (serviceManager != null && course != null) {
                    // isSameContent tells whether the service currently holds this course's lesson
                    // audio; when it does not, the progress display is cleared because events for
                    // other tracks are not shown here.
                    if (serviceManager!!.isSameContent(course!!.audio)) {
                        if (serviceManager!!.isPlaying()) {
                            mIvBoFang.setImageResource(R.drawable.family_play)
                        } else {
                            mIvBoFang.setImageResource(R.drawable.family_suspend)
                        }
                    } else {
                        mIvBoFang.setImageResource(R.drawable.family_suspend)
                        mTvTime.text = ("00:00/" + course!!.duration)
                        mMyView.setSeekbar(0)
                    }
                    // Same check for the story audio, which only changes the right-hand drawable
                    // of the story button.
                    if (serviceManager!!.isSameContent(course!!.task_audio)) {
                        if (serviceManager!!.isPlaying()) {
                            val drawable = resources.getDrawable(R.mipmap.tinggushiaaaa)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            mTvTing.setCompoundDrawables(null, null, drawable, null)
                        } else {
                            val drawable = resources.getDrawable(R.mipmap.tinggushi)
                            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            mTvTing.setCompoundDrawables(null, null, drawable, null)
                        }
                    } else {
                        val drawable = resources.getDrawable(R.mipmap.tinggushi)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        mTvTing.setCompoundDrawables(null, null, drawable, null)
                    }
                } else {
                    // With no binder yet, both buttons are shown idle and the progress is reset.
                    mIvBoFang.setImageResource(R.drawable.family_suspend)
                    mTvTime.text = ("00:00/" + course!!.duration)
                    mMyView.setSeekbar(0)
                    val drawable = resources.getDrawable(R.mipmap.tinggushi)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    mTvTing.setCompoundDrawables(null, null, drawable, null)
                }
            }
        }
    }

    /**
     * Builds a capture intent that writes into a new file under the "mob" folder of external
     * storage, named from the current millisecond time plus "temp.3gp", so each recording gets a
     * new file.
     */
    private fun maketVideoFromCamera() {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        val tempFile = Environment.getExternalStorageDirectory().absoluteFile.toString() +
                "/mob"

        // 使用当前时间戳拼接一个唯一的文件名
        val fileName = System.currentTimeMillis().toString() + "temp.3gp"
        videoFile = File(tempFile, fileName)
        // The folder is created if missing, because the camera app writes straight to this path.
        videoFile!!.parentFile.mkdirs()

        // The output location is passed as a Uri made by Utils.getUriForFile from the file.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Utils.getUriForFile(this@WeeklyTasksDetlisFragment.context, videoFile))
        // Size cap is 1024*1024*40 = 41,943,040 bytes, which is larger than the 20 MB limit
        // checked before posting to chat, so a recording between the two sizes can be uploaded but
        // is not sent to the group.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 1024 * 1024 * 40L)
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.7)
        // Recording length limit in seconds, here 300.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 300)
        startActivityForResult(intent, PICK_VIDEO)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled captures and results for other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PICK_VIDEO) {
                val videoPath = videoFile!!.absolutePath

               // Opens the upload screen with the book id, course id, title text and the recorded
               // file path.
               JumpUtils.JumpActivity( activity!!,     UploadingActivity::class.java,
                        course!!.book_id.toString(),
                        course!!.id.toString(), "上传视频", videoPath)
            }
        }
    }


    override fun getContentView(): Int = R.layout.fragment_weekly_tasks_detlis

    /**
     * Called with the submit result and the file path; the message is always shown as a toast, and
     * the chat post follows only when the code is 1 and checkFileTooBig returns true.
     */
    override fun pageDetails(t: TasksTiJiaoDate,videoPath:String) {
        ext_toast(t.msg)

        if (t.code == 1 && checkFileTooBig(File(videoPath))) {
            // The group is looked up by the "classid" value stored in AppSPUtils, and the message
            // is built with the id that the lookup returns.
            MobIM.getGroupManager().getGroupInfo(AppSPUtils.getString("classid"),
                false,
                object : MobIMCallback<IMGroup> {
                    override fun onSuccess(group: IMGroup) {
                        addMsgData(
                            MobIM.getChatManager().createVideoMessage(
                                group.id,
                                videoPath,
                                3
                            )
                        )
                    }

                    override fun onError(errorCode: Int, message: String) {
                        // Codes -5, 5 and 5110212 all show the same toast and open LoginActivity;
                        // any other code goes to Utils.showErrorToast and is also shown as a raw
                        // number.
                        when (errorCode) {
                            -5 -> {
                               ext_toast("登录信息失效，请重新登录")

                                JumpUtils.JumpActivity(activity!!,LoginActivity::class.java)
                            }
                            5->{
                               ext_toast("登录信息失效，请重新登录")

                                JumpUtils.JumpActivity(activity!!,LoginActivity::class.java)
                            }
                            5110212->{
                               ext_toast("登录信息失效，请重新登录")

                                JumpUtils.JumpActivity(activity!!,LoginActivity::class.java)
                            }
                            else -> {
                                Utils.showErrorToast(errorCode)
                               ext_toast(errorCode.toString())
                            }
                        }
                    }
                })
        }



    }



    /**
     * Stamps the message with the current time and status 2 before handing it to the chat manager;
     * SendResultLogger receives the send result.
     */
    private fun addMsgData(msg: IMMessage) {
        msg.createTime = System.currentTimeMillis()
        msg.status = 2
        MobIM.getChatManager().sendMessage(msg,
           SendResultLogger())

    }

    /**
     * Returns true when the file is at most 20*1024*1024 = 20,971,520 bytes. For example, a 25 MB
     * file sets errMsg, shows the toast and returns false.
     */
    private fun checkFileTooBig(file: File?): Boolean {
        var errMsg = 0
        var fileSize: Long = 0
        try {
            // If reading the size throws, fileSize stays 0, so the check passes.
            fileSize = Utils.getFileSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (fileSize > 20 * 1024 * 1024) {
            errMsg = R.string.filetoobig
        }
        return if (errMsg != 0) {
          ext_toast(errMsg)
            false
        } else true
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    /**
     * Stops both local players; the service's playback is left running.
     */
    override fun onPause() {
        super.onPause()
        if (mPlayer1 != null) mPlayer1!!.stop()
        if (mPlayer != null) mPlayer!!.stop()

    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * The unbind matches the bind in initView; the service was also started, so unbinding does not
     * stop it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        context!!.unbindService(serviceConnection)
    }

    /**
     * dispose comes from the base class; afterwards any players that were created are released.
     */
    override fun onDestroy() {
        super.onDestroy()
        dispose()
        mPlayer1?.release()
        mPlayer?.release()
    }


}
