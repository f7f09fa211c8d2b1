/*
 * Holds a response whose data is a list of entries, each with an id, a name and an integer grade
 * category.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SelectClassDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<SelectClassDate.Data>> {
    data class Data(
        var gradecategory: Int,
        var id: Int,
        var name: String
    )
}
