package com.velvorio.zxydz.utlis

import android.content.Context
import android.media.MediaPlayer
import android.widget.ImageView
import android.widget.TextView
import com.velvorio.zxydz.widget.MyView

/** audio player that shows its position on a progress view and a time text */
class Player(private val myView: MyView, context: Context?, private val tvTime: TextView, ivPlay: ImageView) {
    private val mediaPlayer = MediaPlayer()

    fun playing(): Boolean = mediaPlayer.isPlaying

    fun currentPosition(): Int = mediaPlayer.currentPosition

    fun seekTo(msec: Int) {
        mediaPlayer.seekTo(msec)
        // The guard avoids dividing by zero before a duration is known. Example: 30000 ms of
        // 120000 gives 25.
        if (mediaPlayer.duration > 0) myView.setSeekbar(msec * 100 / mediaPlayer.duration)
        // The text follows the requested position even when the progress view is left unchanged.
        tvTime.text = MyUtils.generateTime(msec)
    }

    fun stop() {
        if (mediaPlayer.isPlaying) mediaPlayer.stop()
    }

    fun release() = mediaPlayer.release()
}
