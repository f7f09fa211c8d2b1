/*
 * Callback through which the presenter delivers each history page to the screen.
 */
package com.velvorio.zxydz.ui.my.my_jifen.lishi

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.LiShiJiFenDate

interface LiShiJiLuView : IBaseView {
    fun lishiJiFen(t: LiShiJiFenDate)
}
