/*
 * Contract through which the presenter delivers a book-list reply to the screen.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.dushu_jishua

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.DuShuJiHuaDate

interface DuShuJiHuaView : IBaseView {
    fun getDuShuJiHua(t: DuShuJiHuaDate)
}
