/*
 * Sends the reset request. resetpwd puts the mobile and new password into form parameters and
 * posts them through ServerApi with SendCodeDate as the reply type. Each successful reply is
 * forwarded to the view's resetpwd.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd.wang_ji_pwd1

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SendCodeDate

import veltevel.net.MyObserver
import veltevel.net.ServerApi

class WangJiPwd1Presenter : BasePresenter<WangJiPwd1View>() {
    fun resetpwd(mobile: String, newPassword: String) {
        val params = HttpParams()
        params.put("mobile", mobile)
        params.put("newpassword", newPassword)
        ServerApi.postRequst(
                mView,
                SendCodeDate::class.java,
                "https://app.shop-server.example/api/User/resetpwd",
                params)
                .subscribe(object : MyObserver<SendCodeDate>(mView) {
                    override fun onSuccess(t: SendCodeDate) {
                        mView.resetpwd(t)
                    }
                })
    }
}
