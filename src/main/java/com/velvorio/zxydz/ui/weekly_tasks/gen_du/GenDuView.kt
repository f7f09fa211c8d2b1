/*
 * Callback contract through which the presenter delivers the loaded page data.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gen_du

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.GenDuDate

interface GenDuView :IBaseView{
    fun pageDetails(t: GenDuDate)
}
