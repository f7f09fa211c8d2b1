/*
 * Holds a parcelable response whose payload lists entries with a book name, id, integer isCurrent,
 * start time and thumb.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class DuShuJiHuaDate(
    override var code: Int,
    override var data: List<@RawValue Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<DuShuJiHuaDate.Data>> {
    data class Data(
        var book_name: String,
        var id: Int,
        var isCurrent: Int,
        var start_time: String,
        var thumb: String
    )
}
