/*
 * Requests the ranking with a POST and passes the parsed PaiHangDate to the view's getRanking when
 * the observer reports success.
 */
package com.velvorio.zxydz.ui.home.paihang

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.PaiHangDate
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class PaiHnagPresenter : BasePresenter<PaiHnagView>() {
    fun getRanking() {
        // No parameters are added, so the request carries an empty parameter set.
        val params = HttpParams()
        ServerApi.postRequst(
            mView,
            PaiHangDate::class.java,
            "https://app.shop-api.example/api/User/ranking",
            params
        )
            .subscribe(object : MyObserver<PaiHangDate>(mView) {
                override fun onSuccess(t: PaiHangDate) {


                    mView.getRanking(t)


                }
            })

    }
}
