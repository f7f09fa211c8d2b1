/*
 * Models a feedback response: the code, message and time wrap a Data that holds the text content,
 * a list of nullable image strings and a phone number.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class YiJianFanKuiDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String) :MyDataBean<YiJianFanKuiDate.Data>,Parcelable
{

    data class Data(
    var content: String,
    var imgs: MutableList<String?>,
    var phone: String)


}
