/*
 * Callbacks the presenter uses to hand each parsed server response to the screen.
 */
package com.velvorio.zxydz.ui.my.setting

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.ChangeNameDate
import com.velvorio.zxydz.date.SendCodeDate

interface SettingView:IBaseView {
    fun changenickname(t: ChangeNameDate)
    fun tuichu(t: SendCodeDate)
    fun getAddress(t: AddAddress)
}
