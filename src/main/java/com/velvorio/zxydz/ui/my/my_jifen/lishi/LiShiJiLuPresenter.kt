/*
 * Posts the token and page number for point history and passes each successful response to the
 * view's lishiJiFen, which appends it.
 */
package com.velvorio.zxydz.ui.my.my_jifen.lishi

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.LiShiJiFenDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class LiShiJiLuPresenter : BasePresenter<LiShiJiLuView>() {

    fun lishiJiFen(page: Int) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        // The page value is sent as given; the activity keeps it at 0 after a refresh and adds 1
        // for each load-more.
        params.put("page", page)
        ServerApi.postRequst(
            mView,
            LiShiJiFenDate::class.java,
            "https://app-host.example/api/User/integral",
            params
        )
            .subscribe(object : MyObserver<LiShiJiFenDate>(mView) {
                override fun onSuccess(t: LiShiJiFenDate) {

                    mView.lishiJiFen(t)
                }
            })
    }
}
