/*
 * Builds form parameters for two POST requests and passes each parsed SendCodeDate reply back to
 * the view. One request sends a verification code and the other completes the form. Both use the
 * view held by the base presenter, which the activity sets before either call.
 */
package com.velvorio.zxydz.ui.login.wanshan

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SendCodeDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class WanShanZiLiaoPresenter:BasePresenter<WanShanZiLiaoView>() {
    fun sendCode(mEtAccount: String) {
        val params = HttpParams()
        params.put("mobile", mEtAccount)
        params.put("type", "yz")

        ServerApi.postRequst(mView, SendCodeDate::class.java, "https://api.shop.example/api/User/sendcode",

                params).subscribe(object :
                MyObserver<SendCodeDate>(mView) {
            override fun onSuccess(t: SendCodeDate) {

                // mView must still be set when the reply arrives, because !! throws otherwise.
                mView!!.sendCode(t)
            }
        })
    }

    fun register(mEtAccount: String, mEtPwd: String, mEtYanZhengMa: String) {
        val params = HttpParams()
        // The saved token is read on every call rather than cached, and it is sent with the phone
        // number, password and code.
        params.put("token", AppSPUtils.getString("token"))
        params.put("mobile", mEtAccount)
        params.put("pwd", mEtPwd)
        params.put("code", mEtYanZhengMa)

        ServerApi.postRequst(mView, SendCodeDate::class.java, "https://api.shop.example/api/User/perfect",

                params).subscribe(object :
                MyObserver<SendCodeDate>(mView) {
            override fun onSuccess(t: SendCodeDate) {

                // This reply goes to register, so the activity decides between navigating and
                // showing a toast.
                mView!!.register(t)
            }
        })
    }
}
