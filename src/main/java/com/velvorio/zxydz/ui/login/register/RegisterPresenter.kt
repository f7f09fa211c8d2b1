/*
 * Issues the two network calls for registration: sending a verification code to a mobile number,
 * and submitting mobile, password and code. Each call builds form parameters and posts them
 * through ServerApi with the view and the response class. The parsed result is then passed from
 * onSuccess to the matching RegisterView method, so mView must be set before either method runs.
 */
package com.velvorio.zxydz.ui.login.register

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SendCodeDate
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class RegisterPresenter : BasePresenter<RegisterView>() {
    fun sendCode(mEtAccount: String) {
        var params = HttpParams()
        params.put("mobile", mEtAccount)
        // The type value "yz" is the only thing that tells this send apart from the one in
        // WangJiPwdPresenter, which posts "zh" to the same endpoint.
        params.put("type", "yz")
        ServerApi
                .postRequst<SendCodeDate>(
                    mView,
                    SendCodeDate::class.java
                        , "https://app.shop.example/api/User/sendcode", params
                )
                .subscribe(object : MyObserver<SendCodeDate>(mView) {
                    override fun onSuccess(t: SendCodeDate) {

                        mView.sendCode(t)

                    }

                })
    }
    fun register(mEtAccount: String, mEtPwd: String, mEtYanZhengMa: String) {
        var params = HttpParams()
        params.put("mobile", mEtAccount)
        params.put("password", mEtPwd)
        params.put("code", mEtYanZhengMa)
        ServerApi
                .postRequst<RegisterDate>(
                    mView,
                    RegisterDate::class.java
                        , "https://app.shop.example/api/User/register", params
                )
                .subscribe(object : MyObserver<RegisterDate>(mView) {
                    override fun onSuccess(t: RegisterDate) {

                        mView.register(t)

                    }

                })
    }

}
