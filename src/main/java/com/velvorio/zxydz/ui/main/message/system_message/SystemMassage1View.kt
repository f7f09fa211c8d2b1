/*
 * Callback the notice-list screen implements to receive each fetched page.
 */
package com.velvorio.zxydz.ui.main.message.system_message

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.MessageListDate

interface SystemMassage1View :IBaseView{
    fun getMessageList(t: MessageListDate)
}
