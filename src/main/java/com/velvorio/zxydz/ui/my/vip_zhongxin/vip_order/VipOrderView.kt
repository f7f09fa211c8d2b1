/*
 * Callbacks the presenter calls with parsed server responses: package details, a WeChat order or
 * an Alipay order.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.BuyVipDate
import com.velvorio.zxydz.date.WxPayDate

interface VipOrderView : IBaseView {
    fun wxPay(t: WxPayDate)
    fun aplay(t: AplayDate)
    fun getBuyVip(t: BuyVipDate)

}
