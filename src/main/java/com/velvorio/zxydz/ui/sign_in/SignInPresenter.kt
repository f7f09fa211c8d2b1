/*
 * Sends the two sign-in requests, each a POST carrying the token stored in preferences, and hands
 * the parsed reply to the attached view's matching callback.
 */
package com.velvorio.zxydz.ui.sign_in

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SignInDate
import com.velvorio.zxydz.date.SigninTasksDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SignInPresenter : BasePresenter<SignInView>() {

    /**
     * 签到
     */
    fun signIn() {
        val map = HttpParams()
        // Besides the token, this request carries type=1; the task list request sends only the
        // token.
        map.put("type",1)
        map.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SignInDate::class.java, "https://app.example/api/User/task", map).subscribe(object : MyObserver<SignInDate>(mView) {
            // Only the success path is overridden here; the view decides what a code other than 1
            // means.
            override fun onSuccess(t: SignInDate) {
                mView.signIn(t)
            }

        })
    }

    /**
     * 签到任务列表
     */
    fun signInTasks() {
        val map = HttpParams()
        map.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SigninTasksDate::class.java, "https://app.example/api/User/tasks", map).subscribe(object : MyObserver<SigninTasksDate>(mView) {
            override fun onSuccess(t: SigninTasksDate) {
                mView.signInTasks(t)
            }

        })
    }
}
