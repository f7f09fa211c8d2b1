/*
 * Models a response with a status code, message, time string and a list of book entries, exposing
 * code, data and msg through MyDataBean typed on Data.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class UserLibraryListDate(
        override var code: Int,
        override var data: @RawValue Data,
        override var msg: String,
        var time: String
) : MyDataBean<UserLibraryListDate.Data> ,Parcelable{
        data class Data(
                var booklists: List<Booklists>
        ) {
                /**
                 * Each entry pairs an Int id and a Double price with the text fields age_name,
                 * book_name, thumb and zl_name.
                 */
                data class Booklists(
                        var age_name: String,
                        var book_name: String,
                        var id: Int,
                        var price: Double,
                        var thumb: String,
                        var zl_name: String
                )
        }
}
