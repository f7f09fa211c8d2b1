/*
 * Models a payment response: a code, message and time string wrap a Data whose payinfo holds the
 * app id, partner and prepay ids, nonce, package, signature and integer timestamp of a pay
 * request.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
 data class  WxPayDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String) :MyDataBean<WxPayDate.Data>,Parcelable
{

        data class Data  (
            var payinfo: Payinfo)
            {
                         data class Payinfo(
                            var appid: String,
                            var noncestr: String,
                            var `package`: String,
                            var partnerid: String,
                            var prepayid: String,
                            var sign: String,
                            var timestamp: Int)
                                 }
 }
