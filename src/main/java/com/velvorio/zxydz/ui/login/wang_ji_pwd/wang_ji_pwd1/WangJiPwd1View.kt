/*
 * Callback through which the presenter hands the parsed reset reply back to the screen.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd.wang_ji_pwd1

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SendCodeDate

interface WangJiPwd1View : IBaseView {
    fun resetpwd(t: SendCodeDate)
}
