/*
 * Fades a window by copying each animated Float into the layout params' alpha and reassigning
 * window.attributes to apply it; the animator must produce Float values.
 */
package com.velvorio.zxydz.ui.library.seek_result

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

/**
 * 书库
 */
internal class WindowAlphaUpdateListener(private val lp: WindowManager.LayoutParams, private val window: Window) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        val value = valueAnimator.animatedValue as Float
        lp.alpha = value
        window.attributes = lp
    }
}
