/*
 * Shows the score and written assessment the server returns for an uploaded read-along recording,
 * and can share that recording and result in the class group chat. initView passes five intent
 * extras to the presenter, and the presenter calls pageDetails1 back with the response. When the
 * response code is 1, the result is shown. If TYPE is not "0" and the audio file passes the size
 * check, the group is looked up by the stored "classid", and an audio message and then a text
 * message are sent to it. Any other code shows the server message and closes the screen.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gendu_fen

import android.annotation.SuppressLint
import android.util.Log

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
import com.velvorio.zxydz.utlis.JumpUtils

import java.io.File

import kotlinx.android.synthetic.main.activity_gen_du_ping_fen.*

import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class GenDuPingFenActivity : BaseMvpActivity<GenDuPingFenPresenter>(), GenDuPingFenView {

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(false).init();
        ImmersionBar.setTitleBar(this, head);
        mPresenter = GenDuPingFenPresenter()
        mPresenter.mView = this
        mIvFanHui.clicks().subscribe {
            finish()
        }

        // The extras map in order to book id, audio file path, chapter id, duration and
        // description. TYPE is sent as the chapter id and is also read later to decide whether to
        // share.
        mPresenter.pageDetails1(
            intent.getStringExtra(JumpUtils.FIRSTTAG),
            intent.getStringExtra(JumpUtils.PIC),
            intent.getStringExtra(JumpUtils.TYPE),
            intent.getStringExtra(JumpUtils.FFF),
            intent.getStringExtra(JumpUtils.FFFF)
        )

    }

    override fun pageDetails1(t: TasksTiJiaoDate) {
        if (t.code == 1) {
            mTvFenShu.text = t.data.result.score.toString()
            mTvPingYu.text = t.data.result.assess
            // With TYPE "0", the score and assessment stay on screen and nothing is posted to the
            // group.
            if (intent.getStringExtra(JumpUtils.TYPE) == "0") {
                return
            } else {
                // Sharing only happens when the check returns true. An oversized recording skips
                // both group messages, but the result stays displayed.
                if (checkFileTooBig(File(intent.getStringExtra(JumpUtils.PIC)))) {
                    MobIM.getGroupManager().getGroupInfo(
                        AppSPUtils.getString("classid"),
                        false,
                        object : MobIMCallback<IMGroup> {

                            override fun onSuccess(group: IMGroup) {

                                // The FFF extra must hold an integer string, because toInt is
                                // applied to it inside this callback.
                                val message: IMMessage = MobIM.getChatManager()
                                    .createAudioMessage(
                                        group.id,
                                        intent.getStringExtra(JumpUtils.PIC),
                                        intent.getStringExtra(JumpUtils.FFF).toInt(),
                                        3
                                    )

                                // Each message is sent on its own through addMsgData. The text
                                // send starts without waiting for the audio send's callback, so
                                // the two sends are not chained.
                                addMsgData(message)
                                val message1: IMMessage = MobIM.getChatManager()
                                    .createTextMessage(
                                        group.id,
                                        "评分：" + t.data.result.score.toString() + "  评语：" + t.data.result.assess,
                                        3
                                    )
                                addMsgData(message1)

                            }

                            override fun onError(code: Int, message: String) {
                                // The codes 5, -5 and 5110212 each show the login-expired toast
                                // and open LoginActivity, and this screen is left open. Any other
                                // code shows both Utils' error toast and the raw code.
                                when (code) {
                                    5 -> {
                                        ext_toast("登录信息失效，请重新登录")
                                        JumpUtils.JumpActivity(
                                            this@GenDuPingFenActivity,
                                            LoginActivity::class.java
                                        )
                                    }
                                    -5 -> {
                                        ext_toast(
                                            "登录信息失效，请重新登录"
                                        )
                                        JumpUtils.JumpActivity(
                                            this@GenDuPingFenActivity,
                                            LoginActivity::class.java
                                        )
                                    }
                                    5110212 -> {
                                        ext_toast(
                                            "登录信息失效，请重新登录"
                                        )
                                        JumpUtils.JumpActivity(
                                            this@GenDuPingFenActivity,
                                            LoginActivity::class.java
                                        )
                                    }
                                    else -> {
                                        Utils.showErrorToast(code)
                                        ext_toast("$code")
                                    }
                                }

                            }

                        })
                }
            }


        } else {
            // A code other than 1 shows the server's message and closes the screen, so nothing is
            // displayed or shared.
            ext_toast(t.msg)
            finish()
        }

    }

    /**
     * Each message is stamped with the current time and status 2 before sending. The send result
     * is only logged, with no retry and no feedback on screen.
     */
    private fun addMsgData(msg: IMMessage) {
        msg.createTime = System.currentTimeMillis()
        msg.status = 2
        MobIM.getChatManager().sendMessage(msg, object : MobIMCallback<Void> {
            override fun onSuccess(result: Void?) {

                Log.i("adasda", "onSuccess")
            }

            override fun onError(code: Int, message: String) {
                Log.i("adasda", "onError" + message + "...." + code)

            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_gen_du_ping_fen
    }

    // Returns true when the file is within the 20 MB limit; otherwise shows a toast and returns false.
    private fun checkFileTooBig(file: File): Boolean {
        // Because fileLength starts at 0, a file whose size lookup throws is treated as within the
        // limit.
        var fileLength: Long = 0
        try {
            fileLength = Utils.getFileSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The limit is 20 × 1024 × 1024 = 20,971,520 bytes. For example, a 21,000,000-byte file
        // shows the toast and returns false.
        if (fileLength > (20 * 1024 * 1024)) {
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
