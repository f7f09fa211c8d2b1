/*
 * Callback through which the presenter delivers the points response to the screen.
 */
package com.velvorio.zxydz.ui.my.my_jifen

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SigninTasksDate

interface MyJiFenView : IBaseView {
    fun getJiFen(t: SigninTasksDate)
}
