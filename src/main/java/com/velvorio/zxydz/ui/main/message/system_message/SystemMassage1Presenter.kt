/*
 * Fetches one page of notices for the list screen: it posts the stored token with the page and
 * type, and on success hands the parsed MessageListDate to the view's getMessageList. Each call
 * sends a new request, so refresh and load-more just call it again with a different page.
 */
package com.velvorio.zxydz.ui.main.message.system_message

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.MessageListDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SystemMassage1Presenter : BasePresenter<SystemMassage1View>() {
    fun getMessageList(page: Int,type:Int) {
        val httpParams= HttpParams()
        httpParams.put("token",AppSPUtils.getString("token"))
        httpParams.put("page",page)
        httpParams.put("type",type)
        ServerApi.postRequst(mView,MessageListDate::class.java,
            "https://app.example/api/notice/get_notice_desc",httpParams)
            .subscribe(object :MyObserver<MessageListDate>(mView){
                override fun onSuccess(t: MessageListDate) {
                    mView.getMessageList(t)
                }

            })
    }

}
