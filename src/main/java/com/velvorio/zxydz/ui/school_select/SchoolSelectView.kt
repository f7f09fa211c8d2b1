/*
 * Callbacks through which SchoolSelectPresenter delivers each parsed reply, one per request and
 * named after the presenter method that sent it.
 */
package com.velvorio.zxydz.ui.school_select

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.SaveClassIdDate
import com.velvorio.zxydz.date.SchoolSelectDate
import com.velvorio.zxydz.date.SendCodeDate

interface SchoolSelectView : IBaseView {
    fun getSchool(data: SchoolSelectDate)
    fun setSchool(data: SendCodeDate)
    fun getClassID(data: GetClassIdDate)
    fun baoCunClassID(data: SaveClassIdDate)
}
