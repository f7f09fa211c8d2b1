/*
 * Requests the points total for the stored token and passes each successful response to the view's
 * getJiFen.
 */
package com.velvorio.zxydz.ui.my.my_jifen

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SigninTasksDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class MyJiFenPresenter : BasePresenter<MyJiFenView>() {

    fun getJiFen(){
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(
            mView,
            SigninTasksDate::class.java,
            "https://app-host.example/api/User/tasks",
            params
        )
            .subscribe(object : MyObserver<SigninTasksDate>(mView) {
                // Only the success path is handled here; the check on the response code is left to
                // the view.
                override fun onSuccess(t: SigninTasksDate) {

                    mView.getJiFen(t)
                }
            })
    }

}
