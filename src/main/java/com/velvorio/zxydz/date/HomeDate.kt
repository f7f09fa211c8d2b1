/*
 * Models a response envelope holding a numeric code, a message, a time string and a Data payload
 * of three lists: banners, book entries and Zmodle items. The Parcelize plugin makes the outer
 * class Parcelable, while the nested types are plain data classes.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class HomeDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<HomeDate.Data> {

    data class Data(
        var banner: List<Banner>,
        var booklist: List<Booklist>,
        var zmodle: List<Zmodle>
    ) {

        data class Banner(
            var id: Int,
            var type: String,
            var name: String,
            var image: String,
            var href: String
        )

        data class Booklist(
            var id: Int,
            var book_name: String,
            var description: String,
            var thumb: String,
            var zl_name: String,
            var look_num: Int,
            var type: String,
            var href: String
        )

        data class Zmodle(
            var id: Int,
            var type: String,
            var name: String,
            var keywords: String,
            var image: String
        )
    }
}
