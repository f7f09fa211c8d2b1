/*
 * Parcelable response that carries a code, msg and time along with a list of Data records, and is
 * exposed through MyDataBean typed as that list.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class LiShiJiFenDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) :Parcelable,MyDataBean<List<LiShiJiFenDate.Data>>{
    /**
     * A single record, with integral and addtime kept as Strings rather than as numbers or dates.
     */
    data class Data(
        var addtime: String,
        var date: String,
        var id: Int,
        var integral: String,
        var task: String,
        var type: Int,
        var user: String
    )
}
