/*
 * Fetches unread notice counts for the summary screen: it posts the token stored under "token" to
 * the notice-count endpoint and, on success, passes the parsed SystemMessageListDate to the view's
 * getList. mView must be set before getList is called.
 */
package com.velvorio.zxydz.ui.main.message

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SystemMessageListDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SystemMessagePresenter : BasePresenter<SystemMessageView>() {
    fun getList() {
        val httpParams=HttpParams()
        httpParams.put("token",AppSPUtils.getString("token"))
        ServerApi.postRequst(mView,SystemMessageListDate::class.java,"https://app.example/api/Notice/get_notice_num",httpParams)
            .subscribe(object : MyObserver<SystemMessageListDate>(mView){
                override fun onSuccess(t: SystemMessageListDate) {
                    mView.getList(t)
                }

            })
    }

}
