/*
 * Holds a response whose data is one object with an integer add time, plus code, message and time.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * The data field is written as a raw value, since Data is not declared Parcelable.
 */
@Parcelize
data class SignInDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<SignInDate.Data> {
    data class Data(
        var addtime: Int
    )
}
