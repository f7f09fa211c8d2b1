/*
 * Models a response that fills MyDataBean's code, data and msg, adds a time string, and nests one
 * address record as Data.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class AddAddress(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<AddAddress.Data> {
    data class Data(
            var address : String,
            var addressee : String,
            var city : String,
            var district : String,
            var dizhiname : String,
            var phone : String,
            var isinfo : Int,
            var id : Int,
            var province : String
    )
}
