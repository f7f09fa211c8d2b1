/*
 * Plays one audio URL, taken from the intent, through VoicePlayerService, which is bound when the
 * screen opens. The play button either toggles pause and resume for that URL or starts it fresh.
 * EventBus events from the player keep the icon, the seek bar and the time labels in sync. The
 * EventBus registration and the binding are made in initView and undone in onDestroy.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.yinpin

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.eventbusEntity.VoiceEntity
import com.velvorio.zxydz.eventbusEntity.VoicePlayOverEntity
import com.velvorio.zxydz.eventbusEntity.VoiceProgressEntity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.MyUtils
import com.velvorio.zxydz.utlis.Player2
import com.velvorio.zxydz.voice.VoicePlayerService

import kotlinx.android.synthetic.main.activity_bo_yin_pin.*

import veltevel.kotlin_boost.static_util_pack.AppSPUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 播放音频
 */
class BoYinPinActivity : BaseMvpActivity<BoYinPinPresenter>(), BoYinPinView {
    /**
     * serviceManager stays null until this callback runs, so taps made before binding finishes do
     * nothing.
     */
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName) {
        }

        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceManager = service as VoicePlayerService.PlayerBinder
        }
    }
    private var serviceManager: VoicePlayerService.PlayerBinder? = null
    private var mPlayer1: Player2? = null
    var url: String? = null

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = ""
        leftFinsh()
        mPresenter = BoYinPinPresenter()
        mPresenter.mView = this

        // The total-time label shows this extra until the first progress event replaces it.
        mTvAllTime.text = intent.getStringExtra(JumpUtils.TYPE)

        EventBus.getDefault().register(this)

        val serviceIntent = Intent(this, VoicePlayerService::class.java)
        // The service is both started and bound, so the unbind in onDestroy does not on its own
        // stop a started service.
        startService(serviceIntent)
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        url = intent.getStringExtra(JumpUtils.FIRSTTAG)

        // 拦截触摸，进度条不可拖动
        mSb.setOnTouchListener { _, _ -> true }
        mIvBoFang1.clicks().subscribe {
            if (serviceManager != null && !TextUtils.isEmpty(url)) {
                // If the service already holds this URL, the tap toggles play and pause; otherwise
                // it starts this URL from the beginning.
                if (serviceManager?.isSameContent(url)!!) {
                    if (serviceManager?.isPlaying()!!) {
                        serviceManager?.pause()
                        mIvBoFang1.setImageResource(R.mipmap.user_bofang)
                    } else {
                        serviceManager?.play()
                        mIvBoFang1.setImageResource(R.mipmap.user_zanting)
                    }
                } else {
                    // Starts new content with a fixed title, the saved avatar, an empty string and
                    // the URL.
                    serviceManager?.play(
                        "任务动态",
                        AppSPUtils.getString("avatar"),
                        "",
                        url
                    )
                    mIvBoFang1.setImageResource(R.mipmap.user_zanting)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun acceptPlayStatus(entity: VoiceEntity) {
        // Keeps the icon matched to the service's real state, including changes not made by this
        // button.
        if (entity.isPlaying) {
            mIvBoFang1.setImageResource(R.mipmap.user_zanting)
        } else {
            mIvBoFang1.setImageResource(R.mipmap.user_bofang)
        }
    }

    /**
     * EventBus通知进度，均在主线程
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getVoiceProgress(entity: VoiceProgressEntity) {
        // Integer percent computed with the multiplication first, so current 30000 and duration
        // 120000 give 3000000 / 120000 = 25.
        mSb.progress = entity.current * 100 / entity.duration
        // Adds 1000 ms before formatting, so current 29500 is formatted as 30500.
        mTvTime1.text = MyUtils.generateTime((entity.current + 1000).toLong())
        mTvAllTime.text = MyUtils.generateTime((entity.duration + 1000).toLong())
    }

    /**
     * EventBus通知结束
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playOver(entity: VoicePlayOverEntity) {
        // At the end of playback the button, the bar and the elapsed time are reset.
        mIvBoFang1.setImageResource(R.mipmap.user_bofang)
        mSb.progress = 0
        mTvTime1.setText("00:00")
    }

    override fun getContentView(): Int {
        return R.layout.activity_bo_yin_pin
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the registration from initView so that events stop reaching this destroyed
        // screen.
        EventBus.getDefault().unregister(this)
        unbindService(serviceConnection)
        dispose()
        mPlayer1?.stop()
        mIvBoFang1.setImageResource(R.mipmap.user_bofang)
    }
}
