/*
 * Builds the three POST requests for the settings screen and sends each parsed reply back to the
 * view. Every request carries the "token" preference and goes through ServerApi.postRequst with
 * the view and the expected response class. The MyObserver subclass forwards the parsed object
 * from onSuccess to the SettingView method of the same name. mView must be assigned before any of
 * these methods is called.
 */
package com.velvorio.zxydz.ui.my.setting

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.ChangeNameDate
import com.velvorio.zxydz.date.SendCodeDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SettingPresenter : BasePresenter<SettingView>() {
    //修改昵称
    fun changenickname(nickname: String) {
        val httpParams = HttpParams()
        // The nickname is sent as given, since SettingActivity already trims it and rejects an
        // empty one.
        httpParams.put("nickname", nickname)
        httpParams.put("token",AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, ChangeNameDate::class.java,"https://app.example/api/User/changenickname",httpParams)
            .subscribe(object : MyObserver<ChangeNameDate>(mView){
                override fun onSuccess(t: ChangeNameDate) {
                    mView.changenickname(t)
                }
            })
    }
    //退出登录
    fun tuichu() {
        val httpParams = HttpParams()
        httpParams.put("token",AppSPUtils.getString("token"))
        // Only the token is sent, and the returned code decides whether SettingActivity clears
        // local state.
        ServerApi.postRequst(mView, SendCodeDate::class.java,"https://app.example/api/User/logout",httpParams)
            .subscribe(object : MyObserver<SendCodeDate>(mView){
                override fun onSuccess(t: SendCodeDate) {
                    mView.tuichu(t)
                }
            })
    }

    fun getAddress() {
        val httpParams = HttpParams()
        httpParams.put("token",AppSPUtils.getString("token"))
        // The token is the only parameter, and the result goes to SettingView.getAddress.
        ServerApi.postRequst(mView, AddAddress::class.java,"https://app.example/api/User/seldizhi",httpParams)
            .subscribe(object : MyObserver<AddAddress>(mView){
                override fun onSuccess(t: AddAddress) {
                    mView.getAddress(t)
                }
            })
    }
}
