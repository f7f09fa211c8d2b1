/*
 * Callbacks the presenter uses to deliver the send-code and register replies.
 */
package com.velvorio.zxydz.ui.login.wanshan

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SendCodeDate

interface WanShanZiLiaoView: IBaseView {
    fun sendCode(t: SendCodeDate)
    fun register(t: SendCodeDate)
}
