/*
 * Wraps a response with status code, message and time around a payload that lists notices;
 * @Parcelize generates the Parcelable code for the outer class.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class MessageListDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<MessageListDate.Data> {
    data class Data(
        var all_notice: List<AllNotice>
    ) {
        data class AllNotice(
            var addtime: String,
            var desc: String,
            var href: String,
            var id: Int,
            var image: String,
            var title: String
        )
    }
}
