/*
 * Requests one page of orders for a status by posting the stored token, the status and the page
 * number, then hands the parsed OrderListDate to the view's getOrderList.
 */
package com.velvorio.zxydz.ui.my.order.order_f

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.OrderListDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class Order_FPresenter : BasePresenter<Order_FView>() {
    fun getOrderList(page: Int, status: Int) {
        val httpParams = HttpParams()
        httpParams.put("token", AppSPUtils.getString("token"))
        httpParams.put("status", status)
        httpParams.put("page", page)
        // onSuccess forwards every parsed reply unchanged, so the view must check its code.
        ServerApi.postRequst(mView, OrderListDate::class.java, "https://app.shop.example/api/Order/get_book_order", httpParams).subscribe(object : MyObserver<OrderListDate>(mView) {
            override fun onSuccess(t: OrderListDate) {
                mView.getOrderList(t)
            }
        })
    }
}
