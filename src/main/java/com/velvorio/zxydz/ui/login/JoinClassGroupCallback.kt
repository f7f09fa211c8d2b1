/*
 * Handles the result of joining an IM group for LoginActivity: success stores and saves the group
 * id, and any error closes the activity.
 */
package com.velvorio.zxydz.ui.login

import com.mob.MobSDK
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class JoinClassGroupCallback(private val activity: LoginActivity):MobIMCallback<IMGroup>{
    override fun onSuccess(group: IMGroup){
        ext_toast("加入成功")
        activity.runOnUiThread {
            // The id is stored before the presenter call, so the logs in
            // LoginPresenter.baoCunClassID's onComplete and onError print this id.
            AppSPUtils.putString("classid",group.id)
            activity.mPresenter.baoCunClassID(group.id)
        }
    }
    override fun onError(code: Int, message: String) {
        // -5: re-register the current user with MobSDK before closing
        if(code==-5){
            MobSDK.setUser(AppSPUtils.getString("id"),AppSPUtils.getString("userName"),AppSPUtils.getString("avatar"), null)
        }
        // This runs for every error code, including -5 after the user is set again.
        activity.finish()
    }
}
