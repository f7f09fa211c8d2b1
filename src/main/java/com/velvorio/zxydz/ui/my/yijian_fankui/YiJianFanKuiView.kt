/*
 * Callback through which the presenter delivers the feedback response to the screen.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.YiJianFanKuiDate

interface YiJianFanKuiView : IBaseView {
    fun yiJianFanKui(t: YiJianFanKuiDate)
}
