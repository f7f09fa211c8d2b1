/*
 * Callback the summary screen implements to receive notice-count results.
 */
package com.velvorio.zxydz.ui.main.message

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SystemMessageListDate

interface SystemMessageView:IBaseView {
    fun getList(t: SystemMessageListDate)
}
