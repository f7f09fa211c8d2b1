/*
 * Holds a system message response whose payload is a list of notices, each carrying a name, num,
 * time and title.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SystemMessageListDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<SystemMessageListDate.Data>, Parcelable {

    data class Data(
        var all_notice: List<AllNotice>
    ) {
        data class AllNotice(
            var name: String,
            var num: Int,
            var time: String,
            var title: String
        )
    }
}
