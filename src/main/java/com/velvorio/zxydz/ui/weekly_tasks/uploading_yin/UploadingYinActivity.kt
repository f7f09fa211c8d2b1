/*
 * Lets a user type a description for a recorded audio task and send it. Tapping the send label
 * does one of two things. It forwards everything to GenDuPingFenActivity for the K-reading label,
 * or it asks UploadingYinPresenter to upload, which calls back into pageDetails. On result code 1,
 * pageDetails checks the audio file size and looks up the group from the classid preference. It
 * then posts an encouragement text and the audio clip to that group and closes.
 */
package com.velvorio.zxydz.ui.weekly_tasks.uploading_yin

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.mob.imsdk.MobIM
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import com.mob.imsdk.model.IMMessage
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.TasksTiJiaoDate
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.login.LoginActivity
import com.velvorio.zxydz.ui.weekly_tasks.gendu_fen.GenDuPingFenActivity
import com.velvorio.zxydz.utlis.JumpUtils
import kotlinx.android.synthetic.main.activity_uploading_yin.*
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import java.io.File
import java.util.concurrent.TimeUnit

@SuppressLint("Registered")
class UploadingYinActivity : BaseMvpActivity<UploadingYinPresenter>(), UploadingYinView {

    override fun getContentView(): Int {
        return R.layout.activity_uploading_yin
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        setSupportActionBar(toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setDisplayShowTitleEnabled(false)
        }
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .titleBar(toolbar)
            .init()

        // The PIC extra serves as the screen title and also picks the branch in the click handler
        // below.
        mTvTitle.text = intent.getStringExtra(JumpUtils.PIC)

        mTvWanCheng.text = "发送"
        mTvWanCheng.visibility = View.VISIBLE

        mPresenter = UploadingYinPresenter()
        mPresenter!!.setMView(this)
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // throttleFirst keeps the first tap and drops any others within 500 ms, so a quick double
        // tap triggers one send.
        mTvWanCheng.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val trim = mEtContent.text.trim().toString()

                // A blank or whitespace-only description stops here with a toast and sends
                // nothing.
                if (trim.isEmpty()) {
                    ext_toast("请输入作业描述！")
                    return@subscribe
                }


                // Only this exact label routes to the scoring screen, which receives the trimmed
                // description as its last argument; this screen then finishes.
                if (intent.getStringExtra(JumpUtils.PIC) == "上传K读") {
                    JumpUtils.JumpActivity(
                        this,
                        GenDuPingFenActivity::class.java,
                        intent.getStringExtra(JumpUtils.FIRSTTAG),
                        intent.getStringExtra(JumpUtils.TYPE),
                        intent.getStringExtra(JumpUtils.FFF)!!,
                        intent.getStringExtra(JumpUtils.FFFF),
                        trim
                    )
                    finish()
                } else {
                    // The argument order differs from the extras order. FFF, the audio file path,
                    // goes to audioPath; TYPE goes to chapterId; FFFF goes to duration.
                    mPresenter!!.pageDetails(
                        intent.getStringExtra(JumpUtils.FIRSTTAG),
                        intent.getStringExtra(JumpUtils.FFF),
                        intent.getStringExtra(JumpUtils.TYPE),
                        intent.getStringExtra(JumpUtils.FFFF),
                        trim
                    )
                }

            }

    }

    /**
     * Adds keyboardEnable so the layout moves with the soft keyboard; initView also configures the
     * bar on its own.
     */
    override fun initImmersionBar() {
        super.initImmersionBar()
        ImmersionBar.with(this)
            .keyboardEnable(true) //解决软键盘与底部输入框冲突问题
            .statusBarDarkFont(
                true,
                0.2f
            ) //原理：如果当前设备支持状态栏字体变色，会设置状态栏字体为黑色，如果当前设备不支持状态栏字体变色，会使当前状态栏加上透明度，否则不执行透明度
            .titleBar(toolbar)
            .init()
    }

    /**
     * Called by the presenter with the upload result. The server message is always toasted, and
     * nothing else happens unless code is 1.
     */
    override fun pageDetails(t: TasksTiJiaoDate) {
        ext_toast(t.msg)
        if (t.code == 1) {
            val audioPath = intent.getStringExtra(JumpUtils.FFF)!!

            // checkFileTooBig returns true when the file is within the limit, so group messages
            // are only sent for files up to the limit.
            if (checkFileTooBig(File(audioPath))) {

                MobIM.getGroupManager()
                    .getGroupInfo(
                        AppSPUtils.getString("classid"),
                        false,
                        object : MobIMCallback<IMGroup> {
                            override fun onSuccess(group: IMGroup) {
                                // Two messages go to the group id. The first is a text built from
                                // the result's assess field. The second is the audio, with FFFF
                                // parsed as an int duration, for example "12" becomes 12, so FFFF
                                // must be numeric.
                                addMsgData(
                                    MobIM.getChatManager().createTextMessage(
                                        group.id,
                                        "激励语：${t.data.result.assess}",
                                        3
                                    )
                                )
                                addMsgData(
                                    MobIM.getChatManager().createAudioMessage(
                                        group.id, intent.getStringExtra(JumpUtils.FFF),
                                        intent.getStringExtra(JumpUtils.FFFF)!!.toInt(),
                                        3
                                    )
                                )
                            }

                            override fun onError(code: Int, message: String) {
                                // Codes -5, 5 and 5110212 are treated as an expired login and open
                                // LoginActivity without finishing. Any other code shows a toast
                                // and closes the screen.
                                when (code) {
                                    -5, 5, 5110212 -> {
                                        ext_toast("登录信息失效，请重新登录")
                                        JumpUtils.JumpActivity(
                                            this@UploadingYinActivity,
                                            LoginActivity::class.java
                                        )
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
     *添加消息
     */
    private fun addMsgData(msg: IMMessage) {
        // Each message is stamped with the current time and status 2 before sending.
        msg.createTime = System.currentTimeMillis()
        msg.status = 2
        MobIM.getChatManager().sendMessage(msg, object : MobIMCallback<Void> {

            override fun onSuccess(result: Void?) {
                Log.i("adasda", "onSuccess")
                finish()
            }

            override fun onError(code: Int, message: String) {
                finish()
                Log.i("adasda", "onError$message....$code")

            }
        })
        // finish runs as soon as sendMessage returns, without waiting for its callback.
        finish()
    }

    /**
     * 检查文件大小
     */
    private fun checkFileTooBig(file: File): Boolean {
        // A failed size read is printed and leaves fileSize at 0, which passes the check. The
        // limit is 20 * 1024 * 1024 = 20,971,520 bytes, and a file of exactly that size still
        // returns true.
        var fileSize: Long = 0
        try {
            fileSize = Utils.getFileSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 大于20M不发
        if (fileSize > 20 * 1024 * 1024) {
            ext_toast(R.string.filetoobig)
            return false
        }
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }


}
