/*
 * Video cover view. A centre-cropped image fills the frame and the title is drawn over it.
 * imageView() exposes the image so callers can load into it directly.
 */
package com.velvorio.zxydz.utlis.nicevideoplayer

import android.content.Context
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/** video cover: an image with the title over it */
class TxVideoPlayerController(context: Context) : FrameLayout(context) {
    private val mImage = ImageView(context)
    private val mTitle = TextView(context)

    init {
        // CENTER_CROP fills the frame and trims the overflow rather than letterboxing.
        mImage.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(mImage, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The title is added after the image, so it is drawn on top.
        addView(mTitle)
    }

    fun setTitle(title: String?) {
        mTitle.text = title
    }

    fun setImage(resId: Int) {
        mImage.setImageResource(resId)
    }

    fun imageView(): ImageView = mImage
}
