/*
 * Sends a verification code to a mobile number and asks the server to check a number and code
 * pair. Each parsed SendCodeDate goes from onSuccess to the matching WangJiPwdView method. Both
 * calls use SendCodeDate as the response type, and both need mView set first.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SendCodeDate
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class WangJiPwdPresenter : BasePresenter<WangJiPwdView>() {
    fun sendCode(mEtAccount: String) {
        var params = HttpParams()
        params.put("mobile", mEtAccount)
        // Same send-code endpoint as RegisterPresenter, told apart only by this type value.
        params.put("type", "zh")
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


    fun checkCode(mEtAccount: String, mEtYanZhengMa: String) {
        var params = HttpParams()
        params.put("mobile", mEtAccount)
        params.put("code", mEtYanZhengMa)
        ServerApi
                .postRequst<SendCodeDate>(
                    mView,
                    SendCodeDate::class.java
                        , "https://app.shop.example/api/User/checkcode", params
                )
                .subscribe(object : MyObserver<SendCodeDate>(mView) {
                    override fun onSuccess(t: SendCodeDate) {

                        // The view decides between navigating and showing a toast from t.code;
                        // this presenter does not inspect the result.
                        mView.checkCode(t)

                    }

                })
    }
}
