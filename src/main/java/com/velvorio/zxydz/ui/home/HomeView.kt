/*
 * Callbacks the presenter uses to deliver home data and completion.
 */
package com.velvorio.zxydz.ui.home

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.HomeDate

interface HomeView : IBaseView {

    fun getHomeDate(t: HomeDate)

    fun onComplete()

}
