/*
 * Helpers for the IM screens. They provide an audio-permission check, a toast with a send-failure
 * code, a file length, and a FileProvider Uri for camera output.
 */
package com.velvorio.zxydz.ui.im.mobim.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.support.v4.content.FileProvider
import java.io.File
import veltevel.kotlin_boost.ext_toast

object Utils {
    /**
     * True only when RECORD_AUDIO is currently granted. It never asks the user for the permission.
     */
    fun checkRecorderPermission(context: Context): Boolean =
        context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

    /** IM 发送失败提示 */
    fun showErrorToast(code: Int) {
        ext_toast("发送失败，错误码：$code")
    }

    /**
     * A null file throws NullPointerException. A file that does not exist gives 0, as File.length
     * does.
     */
    fun getFileSize(file: File?): Long = file!!.length()

    /** 供相机写入的 Uri，authority 为 包名.fileprovider */
    fun getUriForFile(context: Context?, file: File?): Uri =
        FileProvider.getUriForFile(context!!, context.packageName + ".fileprovider", file!!)
}
