/*
 * Sends the network requests for the VIP order screen and passes each parsed response back to the
 * view. Every request is a POST that carries the stored login token. getBuyVip fetches one
 * package. aplay and wxPay post the same order fields to the same endpoint and differ only in the
 * response class they parse and the view callback they call. Only onSuccess is overridden, so
 * failures are left to MyObserver.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.BuyVipDate
import com.velvorio.zxydz.date.WxPayDate

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class VipOrderPresenter : BasePresenter<VipOrderView>() {
    /**
     * The id is sent exactly as given, including the -1 the activity uses when its extra is
     * missing.
     */
    fun getBuyVip(vipId: Int) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("vipid", vipId)
        ServerApi.postRequst(mView, BuyVipDate::class.java, "https://app.shop.example/api/Order/Vip", params)
                .subscribe(object : MyObserver<BuyVipDate>(mView) {
                    override fun onSuccess(t: BuyVipDate) {
                        mView.getBuyVip(t)
                    }
                })
    }

    /**
     * Places an order and parses the reply as AplayDate, whose payinfo the activity gives straight
     * to the Alipay SDK.
     */
    fun aplay(
        subject: String/*商品的标题/交易标题/订单标题/订单关键字等*/,
        body: String/*对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body。*/,
        replace: String?/*商品，会员的id*/,
        totalnum: Int/*购买的数量*/,
        totalprice: String/*支付价格*/,
        paytype: Int/*支付类型：1：支付宝，2:微信*/,
        ordertype: Int/*订单类型：1：购买书籍，2 购买会员，3 打赏*/
    ) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("subject", subject)
        params.put("body", body)
        // The product or membership id is sent under the key "type".
        params.put("type", replace)
        params.put("totalnum", totalnum)
        params.put("totalprice", totalprice)
        params.put("paytype", paytype/*1：支付宝，2:微信*/)
        params.put("ordertype", ordertype/*订单类型：1：购买书籍，2 购买会员，3 打赏*/)
        ServerApi.postRequst(
            mView,
            AplayDate::class.java,
            "https://app.shop.example/api/Order/order_pay",
            params
        )
            .subscribe(object : MyObserver<AplayDate>(mView) {
                override fun onSuccess(t: AplayDate) {
                    mView.aplay(t)
                }
            })
    }

    /**
     * Places an order like aplay but parses the reply as WxPayDate, whose payinfo holds the
     * separate fields the activity copies into a WeChat PayReq.
     */
    fun wxPay(
        subject: String/*商品的标题/交易标题/订单标题/订单关键字等*/,
        body: String/*对一笔交易的具体描述信息。如果是多种商品，请将商品描述字符串累加传给body。*/,
        replace: String?/*商品，会员的id*/,
        totalnum: Int/*购买的数量*/,
        totalprice: String/*支付价格*/,
        paytype: Int/*支付类型：1：支付宝，2:微信*/,
        ordertype: Int/*订单类型：1：购买书籍，2 购买会员，3 打赏*/
    ) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("subject", subject)
        params.put("body", body)
        params.put("type", replace)
        params.put("totalnum", totalnum)
        params.put("totalprice", totalprice)
        params.put("paytype", paytype/*1：支付宝，2:微信*/)
        params.put("ordertype", ordertype/*订单类型：1：购买书籍，2 购买会员，3 打赏*/)
        ServerApi.postRequst(mView, WxPayDate::class.java, "https://app.shop.example/api/Order/order_pay", params)
            .subscribe(object : MyObserver<WxPayDate>(mView) {
                override fun onSuccess(t: WxPayDate) {
                    mView.wxPay(t)
                }
            })
    }

}
