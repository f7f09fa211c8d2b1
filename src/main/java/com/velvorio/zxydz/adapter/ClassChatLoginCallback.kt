/*
 * Handles the result of an IM login: on success it opens the team chat whose id is stored under
 * "chatid" in preferences, and on failure or exception it shows a bottom toast with the code or
 * message.
 */
package com.velvorio.zxydz.adapter

import android.content.Context
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.auth.LoginInfo
import com.velvorio.zxydz.utlis.ToastUtils
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

/**
 * IM登录回调，成功后打开群聊会话
 */
class ClassChatLoginCallback internal constructor(private val context: Context) : RequestCallback<LoginInfo> {
    override fun onSuccess(param: LoginInfo) {
        NimUIKit.startTeamSession(context,AppSPUtils.getString("chatid"))
    }
    override fun onFailed(code: Int) {
        ToastUtils.showToastBottom("IM服务器登录失败: $code")
    }

    override fun onException(exception: Throwable) {
        ToastUtils.showToastBottom("IM服务器登录错误: ${exception.message}")
    }

}
