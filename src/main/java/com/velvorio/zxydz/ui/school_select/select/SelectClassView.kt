/*
 * Callbacks through which SelectClassPresenter delivers the class list and the result of saving a
 * choice.
 */
package com.velvorio.zxydz.ui.school_select.select

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SelectClassDate
import com.velvorio.zxydz.date.SendCodeDate

interface SelectClassView : IBaseView {
    fun getSchool(data: SelectClassDate)
    fun setSchool(data: SendCodeDate)
}
