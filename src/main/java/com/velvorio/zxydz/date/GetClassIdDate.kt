/*
 * Response whose payload gives a group_chatid string plus an Info record with admin, group chat,
 * id and name fields.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class GetClassIdDate(
    override var code: Int,
    override var `data`: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<GetClassIdDate.Data> {
    data class Data(
        var group_chatid: String,
        var info: Info
    ) {
        /**
         * Info carries group_chatid again, here as an Int, not a String.
         */
        data class Info(
            var admin_id: Int,
            var group_chatid: Int,
            var id: Int,
            var name: String
        )
    }
}
