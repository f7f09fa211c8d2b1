package com.velvorio.zxydz.utlis

import android.media.MediaPlayer

class Player1 {
    private val mediaPlayer = MediaPlayer()

    /**
     * Stops only while playing, so an idle player is left as is.
     */
    fun stop() {
        if (mediaPlayer.isPlaying) mediaPlayer.stop()
    }

    fun release() = mediaPlayer.release()
}
