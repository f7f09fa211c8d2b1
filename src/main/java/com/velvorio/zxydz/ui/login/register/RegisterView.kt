/*
 * Callbacks through which RegisterPresenter hands parsed send-code and registration responses to
 * its view.
 */
package com.velvorio.zxydz.ui.login.register

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SendCodeDate

interface RegisterView : IBaseView {
    fun sendCode(t : SendCodeDate)
    fun register(t : RegisterDate)
}
