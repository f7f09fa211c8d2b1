package com.velvorio.zxydz.ui.library

import android.animation.ValueAnimator
import android.view.Window
import android.view.WindowManager

/**
 * Applies the animated alpha value to the window's layout params on each animation frame.
 */
internal class WindowAlphaUpdateListener(private val lp: WindowManager.LayoutParams?, private val window: Window?) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val floatValue = animation.animatedValue as Float
        // Both lp and window must be non-null; reassigning attributes applies the new alpha to the
        // window.
        lp!!.alpha = floatValue
        window!!.attributes = lp
    }
}
