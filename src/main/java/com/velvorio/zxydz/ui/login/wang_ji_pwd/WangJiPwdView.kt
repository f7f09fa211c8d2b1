/*
 * Callbacks through which WangJiPwdPresenter returns send-code and code-check results.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SendCodeDate

interface WangJiPwdView : IBaseView {
    fun sendCode(t : SendCodeDate)
    fun checkCode(t : SendCodeDate)
}
