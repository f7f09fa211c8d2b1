/*
 * Wraps a MediaPlayer to expose whether it is playing and to pause it.
 */
package com.velvorio.zxydz.utlis

import android.media.MediaPlayer

class PlayerTingGuShi {
    private val mediaPlayer = MediaPlayer()

    fun playing(): Boolean = mediaPlayer.isPlaying

    fun pause() {
        // pause is only called while the player is playing.
        if (mediaPlayer.isPlaying) mediaPlayer.pause()
    }
}
