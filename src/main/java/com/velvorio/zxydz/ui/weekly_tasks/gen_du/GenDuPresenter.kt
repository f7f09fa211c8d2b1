/*
 * Fetches the page data for one item by posting the stored token and the given id to the server.
 * Each successful response is forwarded to the view's pageDetails.
 */
package com.velvorio.zxydz.ui.weekly_tasks.gen_du

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.GenDuDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class GenDuPresenter : BasePresenter<GenDuView>(){


    fun pageDetails(id: String) {
        val params = HttpParams()

        // The token is read from shared preferences under the key "token".
        params.put("token", AppSPUtils.getString("token"))
        params.put("id",id)
        ServerApi.postRequst(mView,
            GenDuDate::class.java,
            "https://app.example/api/Course/getkdustr",
            params).subscribe(object : MyObserver<GenDuDate>(mView) {
            override fun onSuccess(t: GenDuDate) {
                mView.pageDetails(t)
            }
        })
    }

}
