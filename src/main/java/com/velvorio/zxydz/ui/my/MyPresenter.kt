/*
 * Uploads a new avatar. The chosen image is read into a bitmap and saved again, then posted with
 * the stored token as request params. A successful response is handed to the view's changeAvatar.
 */
package com.velvorio.zxydz.ui.my

import android.support.v4.app.FragmentActivity
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.ChangeAvatarDate
import veltevel.kotlin_boost.ext_getBitmapFormUri
import veltevel.kotlin_boost.saveBitmap
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi
import java.io.File

class MyPresenter : BasePresenter<MyView>() {



    fun changeAvatar(originalPath: String?, activity: FragmentActivity) {
        var params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        var avatarImgPath: String? = originalPath
        // The image is re-read and saved through the extension helpers, and the saved file's path
        // replaces the original for the upload.
        originalPath?.let {
            val bitmap = activity.ext_getBitmapFormUri(activity, it)
            avatarImgPath = activity.saveBitmap(activity, bitmap, it)
        }

        params.put("avatar", File(avatarImgPath))

        ServerApi.postRequst(mView, ChangeAvatarDate::class.java, "https://app.avatar-service.example/api/User/changeavatar", params)
            .subscribe(object : MyObserver<ChangeAvatarDate>(mView) {
                override fun onSuccess(t: ChangeAvatarDate) {
                    mView.changeAvatar(t)
                }
            })
    }


}
