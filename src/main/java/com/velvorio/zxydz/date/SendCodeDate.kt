/*
 * Holds a response whose data is a single string, next to the code, message and time fields.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SendCodeDate(
    override var code: Int,
    override var data: String,
    override var msg: String,
    var time: String
) : MyDataBean<String>
