package com.velvorio.zxydz.ui.im.mobim.biz

import com.mob.MobSDK
import com.mob.imsdk.model.IMUser

/** 当前 IM 用户 */
object UserManager {
    private var user: IMUser? = null

    /** 保存并同步昵称、头像到 MobSDK */
    fun saveUserInfo(user: IMUser) {
        this.user = user
        MobSDK.setUser(user.id, user.nickname, user.avatar, null)
    }

    /**
     * Clears only the MobSDK user; the saved user stays until deleteUser.
     */
    fun logout() {
        MobSDK.clearUser()
    }

    /** 删除保存的用户 */
    fun deleteUser() {
        user = null
    }
}
