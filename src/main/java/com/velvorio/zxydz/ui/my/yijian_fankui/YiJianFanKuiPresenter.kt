package com.velvorio.zxydz.ui.my.yijian_fankui

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.YiJianFanKuiDate

import java.io.File

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class YiJianFanKuiPresenter : BasePresenter<YiJianFanKuiView>() {
    fun yiJianFanKui(page: ArrayList<File>, intExtra: String, trim: String) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.putFileParams("imgs[]", page)
        httpParams.put("phone",trim)
        httpParams.put("content", intExtra)
        ServerApi.postRequst(mView, YiJianFanKuiDate::class.java,"https://backend.example/api/User/addsuggestion", httpParams).subscribe(object :MyObserver<YiJianFanKuiDate>(mView){
            override fun onSuccess(t: YiJianFanKuiDate) {
                mView.yiJianFanKui(t)
            }

        })
    }

}
