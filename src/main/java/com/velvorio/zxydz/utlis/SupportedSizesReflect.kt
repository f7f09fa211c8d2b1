/*
 * Reads the supported picture and preview sizes from android.hardware.Camera parameters. The
 * results are typed nullable, and deprecation warnings are suppressed.
 */
package com.velvorio.zxydz.utlis

import android.hardware.Camera

@Suppress("DEPRECATION")
object SupportedSizesReflect {
    fun getSupportedPictureSizes(parameters: Camera.Parameters): List<Camera.Size>? = parameters.supportedPictureSizes

    fun getSupportedPreviewSizes(parameters: Camera.Parameters): List<Camera.Size>? = parameters.supportedPreviewSizes
}
