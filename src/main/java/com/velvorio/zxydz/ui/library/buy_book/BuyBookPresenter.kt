/*
 * Sends the buy-book screen's network requests and hands each parsed response back to the view.
 * Every method builds an HttpParams form that starts with the token read from AppSPUtils at call
 * time, posts it through ServerApi.postRequst with the class to parse the reply into, and
 * subscribes a MyObserver bound to mView whose onSuccess forwards the result to the matching
 * BuyBookView callback. The presenter holds no state of its own, so mView must be set before any
 * method runs. aplay and wxPay send the same fields to the same endpoint and differ only in
 * response type and callback.
 */
package com.velvorio.zxydz.ui.library.buy_book

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.WxPayDate
import com.velvorio.zxydz.utlis.Utils
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class BuyBookPresenter : BasePresenter<BuyBookView>() {
    /**
     * Fetches the user's saved address; the token is the only parameter sent.
     */
    fun getAddress() {
        ServerApi.postRequst(mView, AddAddress::class.java, "https://app.bookstore.example/api/User/seldizhi", HttpParams().apply {
            put("token", AppSPUtils.getString("token"))
        }).subscribe(object : MyObserver<AddAddress>(mView) {
            override fun onSuccess(t: AddAddress) {
                mView.getAddress(t)
            }
        })
    }

    /**
     * Places an order and parses the reply as AplayDate for mView.aplay; the caller picks this or
     * wxPay according to which response shape it expects.
     */
    fun aplay(
        subject: String,
        body: String,
        replace: String?,
        totalnum: Int,
        totalprice: Double,
        paytype: Int,
        sendtype: String,
        address_id: Int,
        ordertype: Int,
        book_id: String,
        book_price: String,
        appService: Int
    ) {
        ServerApi.postRequst(mView, AplayDate::class.java,"https://app.bookstore.example/api/Order/order_pay", HttpParams().apply {
            put("token", AppSPUtils.getString("token"))
            put("subject", subject)
            put("body", body)
            // The nullable replace argument is sent under the key type, not under its own name.
            put("type", replace)
            //购买数量
            put("totalnum", totalnum)
            //支付金额
            put("totalprice", totalprice)
            put("paytype", paytype)
            put("sendtype", sendtype)
            //地址id
            put("address_id", address_id)
            put("ordertype", ordertype)
            //book_id
            put("book_id", book_id)
            //book_price
            put("book_price", book_price)
            // appService goes out under the key isapp.
            put("isapp", appService)
        }).subscribe(object : MyObserver<AplayDate>(mView) {
            override fun onSuccess(t: AplayDate) {
                mView.aplay(t)
            }
        })
    }

    /**
     * Same request as aplay, but the reply is parsed as WxPayDate and delivered to mView.wxPay.
     */
    fun wxPay(
        subject: String,
        body: String,
        replace: String?,
        totalnum: Int,
        totalprice: Double,
        paytype: Int,
        sendtype: String,
        address_id: Int,
        ordertype: Int,
        book_id: String,
        book_price: String,
        appService: Int
    ) {
        ServerApi.postRequst(mView, WxPayDate::class.java, "https://app.bookstore.example/api/Order/order_pay", HttpParams().apply {
            put("token", AppSPUtils.getString("token"))
            put("subject", subject)
            put("body", body)
            put("type", replace)
            put("totalnum", totalnum)
            put("totalprice", totalprice)
            put("paytype", paytype)
            put("sendtype", sendtype)
            put("address_id", address_id)
            put("ordertype", ordertype)
            put("book_id", book_id)
            put("isapp", appService)
            put("book_price", book_price)
        }).subscribe(object : MyObserver<WxPayDate>(mView) {
            override fun onSuccess(t: WxPayDate) {
                mView.wxPay(t)
            }
        })
    }

    /**
     * Submits a borrow order for a book; unlike the payment methods it sends no subject, body,
     * type, paytype or ordertype.
     */
    fun jieshu(
        totalnum: Int,
        totalprice: Double,
        sendtype: String,
        address_id: Int,
        book_id: String,
        endTime: String
    ) {
        ServerApi.postRequst(mView, AddBookDate::class.java,"https://app.bookstore.example/api/Order/borrow", HttpParams().apply {
            put("token", AppSPUtils.getString("token"))
            put("totalnum", totalnum)
            put("totalprice", totalprice)
            put("sendtype", sendtype)
            put("address_id", address_id)
            put("book_id", book_id)
            // endTime arrives as a date string and is converted with Utils.dateToMillis before
            // being sent as endtime.
            put("endtime", Utils.dateToMillis(endTime))

        }).subscribe(object : MyObserver<AddBookDate>(mView) {
            override fun onSuccess(t: AddBookDate) {
                mView.jieshu(t)
            }
        })
    }


}
