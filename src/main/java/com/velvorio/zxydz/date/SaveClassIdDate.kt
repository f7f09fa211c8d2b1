/*
 * Response whose payload holds only a group_chatid string.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SaveClassIdDate(
    override var code: Int,
    override var `data`: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<SaveClassIdDate.Data> {
    data class Data(
        var group_chatid: String
    )
}
