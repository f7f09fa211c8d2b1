/*
 * Makes blurred backgrounds. A bitmap is scaled to 40% per side, box-blurred in two passes by one
 * shared routine, and returned at that smaller size. getScreenShot applies this to the activity's
 * decor view and passes the result to AppSPUtils.
 */
package com.velvorio.zxydz.utlis

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import veltevel.kotlin_boost.ext_saveScreenCropSnap
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

object BlurBuilder {
    private const val SCALE = 0.4f
    private const val RADIUS = 8

    /** a blurred, scaled-down copy (box blur, horizontal then vertical) */
    fun blurBitmap(context: Context, image: Bitmap): Bitmap {
        // At least one pixel is kept per side: a 2x2 image would otherwise scale to 0x0. A
        // 1000x500 image becomes 400x200.
        val w = maxOf(1, (image.width * SCALE).toInt())
        val h = maxOf(1, (image.height * SCALE).toInt())
        val pixels = IntArray(w * h)
        Bitmap.createScaledBitmap(image, w, h, true).getPixels(pixels, 0, w, 0, 0, w, h)
        val tmp = IntArray(pixels.size)
        // Horizontal pass. It runs over h rows, each starting at row*w and stepping 1 pixel, and
        // writes into tmp.
        blur(pixels, tmp, h, w, w, 1)
        // Vertical pass over tmp. It runs over w columns, each starting at its column index and
        // stepping w, so the final result lands back in pixels.
        blur(tmp, pixels, w, h, 1, w)
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** blurs what the activity shows and keeps it as the "mohu" background of the next screen */
    fun getScreenShot(activity: Activity?): Bitmap? {
        if (activity == null) return null
        val bitmap = blurBitmap(activity, activity.window.decorView.ext_saveScreenCropSnap())
        AppSPUtils.putBitmap("mohu", bitmap)
        return bitmap
    }

    private fun blur(src: IntArray, dst: IntArray, lines: Int, len: Int, lineStep: Int, step: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until len) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                // The window holds up to 2*RADIUS+1 = 17 samples and is clipped at the edges. At i
                // = 0 it covers 0..8, so n = 9.
                val from = maxOf(0, i - RADIUS)
                val to = minOf(len - 1, i + RADIUS)
                for (k in from..to) {
                    val c = src[base + k * step]
                    // ushr keeps alpha unsigned. Every channel, alpha included, is averaged on its
                    // own.
                    a += c ushr 24
                    r += c shr 16 and 0xFF
                    g += c shr 8 and 0xFF
                    b += c and 0xFF
                }
                val n = to - from + 1
                dst[base + i * step] = (a / n shl 24) or (r / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
