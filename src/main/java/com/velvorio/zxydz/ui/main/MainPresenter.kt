/*
 * Makes the two network calls that MainActivity starts: the update check and a silent login with
 * saved credentials. Both post through ServerApi with a MyObserver tied to the view. The update
 * result goes back through MainView.checkUpdate. A successful login is stored in shared
 * preferences, where the activity reads it on the next start and in the tab gate.
 */
package com.velvorio.zxydz.ui.main

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.RegisterDate
import com.yungou.siruiyungou.date.UpDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class MainPresenter : BasePresenter<MainView>() {
    fun  checkUpdate() {
        val params = HttpParams()
        // The request has no parameters; the query string in the URL carries the app identifier.
        ServerApi.postRequst(mView, UpDate::class.java, "https://api.vendor.example/getv.php?v=zxydz", params)
                .subscribe(object : MyObserver<UpDate>(mView) {
                    override fun onSuccess(t: UpDate) {
                        mView.checkUpdate(t)

                    }
                })
    }

    fun login() {
        val params = HttpParams()
        // Reads the account and password saved under "username" and "password"; this is called
        // only when "isLogin" is already true.
        params.put("account", AppSPUtils.getString("username"))
        params.put("password", AppSPUtils.getString("password"))
        ServerApi.postRequst(mView, RegisterDate::class.java, "https://app.service.example/api/User/login", params).subscribe(
                object : MyObserver<RegisterDate>(mView) {
                    override fun onSuccess(t: RegisterDate) {
                        // Only a response code of 1 is treated as success. Any other code leaves
                        // every stored value unchanged.
                        if (t.code == 1) {
                            // The instant-messaging login uses the user id and token from the
                            // response before anything is saved.
                            ImUtils.login(t.data.userinfo.id.toString(), t.data.userinfo.token)
                            AppSPUtils.putBoolean("isLogin",true)
                            AppSPUtils.putString("token", t.data.userinfo.token)
                            AppSPUtils.putString("userName", t.data.userinfo.nickname)
                            AppSPUtils.putString("id", t.data.userinfo.id.toString())
                            AppSPUtils.putString("avatar", t.data.userinfo.avatar)
                            AppSPUtils.putString("phone", t.data.userinfo.mobile)
                            AppSPUtils.putInt("score", t.data.userinfo.score)
                            AppSPUtils.putInt("group_id", t.data.userinfo.group_id)
                            AppSPUtils.putInt("class_id", t.data.userinfo.class_id)
                            // "class_type" is the value MainActivity checks to block tab 2 when it
                            // equals 5.
                            AppSPUtils.putInt("class_type", t.data.userinfo.class_type)
                            AppSPUtils.putInt("vip", t.data.userinfo.vip_status)
                            AppSPUtils.putString("chatid", t.data.userinfo.group_chatid)
                        }

                    }
                }
        )

    }
}
