/*
 * Wraps a response with code, message and time around a list of per-user entries, each holding id,
 * nickname, avatar, a Double num, typename and begin and end times.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class PaiHangDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<PaiHangDate.Data>> {
    data class Data(
        var avatar: String,
        var begintime: String,
        var endtime: String,
        var nickname: String,
        var num: Double,
        var typename: String,
        var user_id: Int
    )
}
