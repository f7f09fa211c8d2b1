/*
 * Single callback through which the presenter delivers each page's response.
 */
package com.velvorio.zxydz.ui.my.user_dongtai

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.UserDongTaiDate

interface UserDongTaiView : IBaseView {
    fun getUserDongTai(t: UserDongTaiDate)
}
