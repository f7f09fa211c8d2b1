/*
 * Builds a multipart form with the stored token, every image file under the repeated key imgs[],
 * the phone and the content. It then posts the form and forwards the parsed response to the view
 * on success.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.YiJianFanKuiDate

import java.io.File

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class YiJianFanKuiPresenter : BasePresenter<YiJianFanKuiView>() {
    fun yiJianFanKui(images: ArrayList<File>, content: String, phone: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.putFileParams("imgs[]", images)
        httpParams.put("phone",phone)
        httpParams.put("content", content)
        ServerApi.postRequst(mView, YiJianFanKuiDate::class.java,"https://backend.example/api/User/addsuggestion", httpParams).subscribe(object :MyObserver<YiJianFanKuiDate>(mView){
            override fun onSuccess(t: YiJianFanKuiDate) {
                mView.yiJianFanKui(t)
            }

        })
    }

}
