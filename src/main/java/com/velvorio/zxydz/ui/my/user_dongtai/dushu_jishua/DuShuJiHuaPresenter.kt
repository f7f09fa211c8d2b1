/*
 * Fetches one page of the user's book records and hands the parsed reply to the view. The caller
 * passes the page number.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.dushu_jishua

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.DuShuJiHuaDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class DuShuJiHuaPresenter : BasePresenter<DuShuJiHuaView>() {

    fun getDuShuJiHua(page: Int) {
        val params = HttpParams()
        // The saved login token goes with every request.
        params.put("token", AppSPUtils.getString("token"))
        params.put("page", page)
        ServerApi.postRequst(
            mView,
            DuShuJiHuaDate::class.java,
            "https://app.example/api/Usercourse/person_all_books",
            params
        ).subscribe(object : MyObserver<DuShuJiHuaDate>(mView) {
            // Only success is overridden here, and the view checks the code itself.
            override fun onSuccess(t: DuShuJiHuaDate) {
                mView.getDuShuJiHua(t)
            }
        })
    }
}
