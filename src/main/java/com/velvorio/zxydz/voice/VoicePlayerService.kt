/*
 * Plays one audio stream at a time in the background for bound clients. The binder's play(title,
 * image, text, url) resets the shared MediaPlayer and prepares it asynchronously. Two flags,
 * prepared (the player may be started) and playing (the requested state), decide whether start or
 * pause is called. Progress ticks every second through a Handler. State changes go out as EventBus
 * events and to the notification, whose play and close buttons come back through a receiver
 * registered in onCreate.
 */
package com.velvorio.zxydz.voice

import android.app.NotificationManager
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaPlayer
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.IBinder
import com.velvorio.zxydz.eventbusEntity.VoiceEntity
import com.velvorio.zxydz.eventbusEntity.VoicePlayOverEntity
import com.velvorio.zxydz.eventbusEntity.VoiceProgressEntity
import org.greenrobot.eventbus.EventBus

/**
 * 后台音频播放服务：播放状态、进度、结束通过 EventBus 通知，通知栏可播放/暂停、关闭
 */
class VoicePlayerService : Service() {
    /**
     * One player is reused for every track through reset in play.
     */
    private val mediaPlayer = MediaPlayer()
    private val binder = PlayerBinder()
    /**
     * The Handler is bound to the looper of the thread that constructs the service, so progress
     * runs there.
     */
    private val handler = Handler()
    private lateinit var notification: VoiceNotification
    /**
     * Current track. null means there is nothing to resume, either before the first play or after
     * a failure.
     */
    private var url: String? = null
    /**
     * True only from onPrepared until the next play(url) or failure. start must not be called
     * otherwise.
     */
    private var prepared = false
    /**
     * The requested state. It can be true while still preparing, and onPrepared then starts
     * playback.
     */
    private var playing = false

    private val progress = object : Runnable {
        override fun run() {
            // Posts position and duration only while sound is actually playing with a known
            // length. The loop keeps rescheduling itself every 1000 ms until removeCallbacks.
            if (mediaPlayer.isPlaying && mediaPlayer.duration > 0) {
                EventBus.getDefault().post(VoiceProgressEntity(url, mediaPlayer.currentPosition, mediaPlayer.duration))
            }
            handler.postDelayed(this, 1000)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                // Toggles on the requested flag, not on the player's state, so a tap while loading
                // cancels the pending start.
                VoiceConstants.NOTIFICATION_PLAY -> if (playing) binder.pause() else binder.play()
                VoiceConstants.NOTIFICATION_CLOSE -> {
                    // pause also stops progress ticks and posts the paused state before the
                    // notification is removed.
                    binder.pause()
                    notification.cancel()
                    stopSelf()
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        notification = VoiceNotification.getInstance(this)
        notification.setManager(getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val filter = IntentFilter(VoiceConstants.NOTIFICATION_PLAY)
        filter.addAction(VoiceConstants.NOTIFICATION_CLOSE)
        // From API 33 the receiver is registered as not exported, so other apps' broadcasts can't
        // reach it. Older versions lack that overload.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else registerReceiver(receiver, filter)
        mediaPlayer.setOnPreparedListener {
            prepared = true
            // If the user paused during loading, the player stays prepared but idle until play().
            if (playing) start()
        }
        // After completion, url and prepared stay set, so play() calls start again; MediaPlayer
        // restarts from the beginning after completion.
        mediaPlayer.setOnCompletionListener { over() }
        mediaPlayer.setOnErrorListener { _, _, _ ->
            fail()
            // Returning true marks the error as handled, so the completion listener is not also
            // called.
            true
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    private fun start() {
        mediaPlayer.start()
        // Removing before posting keeps a single progress loop even if start runs repeatedly.
        handler.removeCallbacks(progress)
        handler.post(progress)
    }

    private fun over() {
        playing = false
        handler.removeCallbacks(progress)
        notification.setPlayButtonStatus(false)
        // url is still set here, so listeners can tell which track ended.
        EventBus.getDefault().post(VoicePlayOverEntity(url))
    }

    /** 出错：通知结束，下次点击重新加载 */
    private fun fail() {
        prepared = false
        // over() posts the end event before url is cleared, so the failing url is reported.
        over()
        url = null
    }

    private fun status() {
        notification.setPlayButtonStatus(playing)
        EventBus.getDefault().post(VoiceEntity(url, playing))
    }

    inner class PlayerBinder : Binder() {
        /** 播放新的音频 */
        fun play(title: String?, image: String?, text: String?, url: String?) {
            this@VoicePlayerService.url = url
            // Cleared before reset so play() can't call start on a player that is still loading.
            prepared = false
            playing = true
            // Stops ticks from the previous track while the new one prepares.
            handler.removeCallbacks(progress)
            try {
                mediaPlayer.reset()
                // A null or unusable url throws here, which ends in fail(). The notification and
                // the play event are then skipped.
                mediaPlayer.setDataSource(url)
                mediaPlayer.prepareAsync()
            } catch (e: Exception) {
                e.printStackTrace()
                fail()
                return
            }
            notification.setNotificationUI(title, image, text, true)
            // Announced as playing at once, although sound starts only after onPrepared.
            EventBus.getDefault().post(VoiceEntity(url, true))
        }

        /** 继续播放 */
        fun play() {
            // Does nothing before the first track or after a failure. No event is posted.
            if (url == null) return
            playing = true
            if (prepared) start()
            status()
        }

        fun pause() {
            playing = false
            // The guard avoids pausing a player that is not prepared or not running. The paused
            // status is still posted.
            if (prepared && mediaPlayer.isPlaying) mediaPlayer.pause()
            handler.removeCallbacks(progress)
            status()
        }

        fun isPlaying(): Boolean = playing

        /**
         * A null url is never treated as the same content.
         */
        fun isSameContent(url: String?): Boolean = url != null && url == this@VoicePlayerService.url
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ticks are stopped before release, so the progress loop can't query a released player.
        handler.removeCallbacks(progress)
        unregisterReceiver(receiver)
        mediaPlayer.release()
        notification.cancel()
    }
}
