/*
 * Sends one POST with empty parameters to the home endpoint. The parsed HomeDate goes to the
 * view's getHomeDate, and completion goes to its onComplete.
 */
package com.velvorio.zxydz.ui.home

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.HomeDate

import veltevel.net.MyObserver
import veltevel.net.ServerApi

class HomePresenter : BasePresenter<HomeView>() {


    /**
     * 获取首页数据
     */
    fun getHomeDate() = with(this) {
        val params = HttpParams()
        ServerApi.postRequst(mView, HomeDate::class.java, "https://app.bookstore.example/api/appindex", params)
                .subscribe(object : MyObserver<HomeDate>(mView) {
                    override fun onSuccess(t: HomeDate) {
                        mView.getHomeDate(t)

                    }

                    // The loading indicator is hidden before the view's onComplete runs.
                    override fun onComplete() {
                        mView.hideLoading()
                        mView.onComplete()
                    }
                })
    }


}
