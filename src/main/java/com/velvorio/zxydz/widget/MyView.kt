/*
 * Draws a pill-shaped progress bar. A grey rounded track spans the full width, and a red rounded
 * fill covers the progress share of it. A corner radius of half the height gives round ends.
 */
package com.velvorio.zxydz.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** 音频播放进度条 */
class MyView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var progress = 0

    /** 进度，0-100 */
    fun setSeekbar(progress: Int) {
        // Values are clamped: 130 becomes 100 and -5 becomes 0. invalidate then schedules a
        // redraw.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val h = height.toFloat()
        paint.color = Color.parseColor("#E5E5E5")
        canvas.drawRoundRect(0f, 0f, width.toFloat(), h, h / 2, h / 2, paint)
        paint.color = Color.parseColor("#FF5A5A")
        // 100f forces float division. Width 300 at 25% fills 75 px; at 0 the fill has no width.
        canvas.drawRoundRect(0f, 0f, width * progress / 100f, h, h / 2, h / 2, paint)
    }
}
