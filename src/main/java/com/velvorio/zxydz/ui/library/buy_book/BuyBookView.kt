/*
 * Callbacks the buy-book presenter invokes, one per request, each receiving that request's parsed
 * response on success.
 */
package com.velvorio.zxydz.ui.library.buy_book

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.WxPayDate

interface BuyBookView:IBaseView {
    fun getAddress(t: AddAddress)
    fun jieshu(t: AddBookDate)
    fun aplay(t: AplayDate)
    fun wxPay(t: WxPayDate)
}
