/*
 * Callback through which the presenter returns the update-check response.
 */
package com.velvorio.zxydz.ui.main

import com.velvorio.zxydz.base.IBaseView
import com.yungou.siruiyungou.date.UpDate

interface MainView : IBaseView {
    fun checkUpdate(t: UpDate)
}
