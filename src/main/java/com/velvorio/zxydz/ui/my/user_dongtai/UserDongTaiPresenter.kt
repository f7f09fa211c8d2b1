/*
 * Posts the token and the requested page to the history course endpoint. The parsed
 * UserDongTaiDate goes to the view through MyObserver's onSuccess. Paging is decided entirely by
 * the activity.
 */
package com.velvorio.zxydz.ui.my.user_dongtai

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.UserDongTaiDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class UserDongTaiPresenter : BasePresenter<UserDongTaiView>() {
    fun getUserDongTai(page: Int) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        // The page is passed unchanged, so the first request sends 0.
        httpParams.put("page",page)
        ServerApi.postRequst(
            mView,
            UserDongTaiDate::class.java,
            "https://app.example/api/Usercourse/history_course",
            httpParams
        )
            .subscribe(object : MyObserver<UserDongTaiDate>(mView) {
                override fun onSuccess(t: UserDongTaiDate) {
                    mView.getUserDongTai(t)
                }
            })
    }
}
