/*
 * Holds a book-detail response with a status code, message, time string and a Data record; code,
 * data and msg override MyDataBean members.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * Parcelize generates the Parcelable code from all four constructor properties.
 */
@Parcelize
data class BookDescDate(
    override var code: Int,
    override var `data`: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<BookDescDate.Data> {
    /**
     * Data is not declared Parcelable, so the data property carries the RawValue mark.
     */
    data class Data(
        var age: List<String>,
        var bent: List<Any>,
        var book_name: String,
        var borro_num: Int,
        var character: List<Any>,
        var content: String,
        var story_url: String,
        var bookdis_url: String,
        var coordinate: String,
        var description: String,
        var gender: List<Any>,
        var id: Int,
        var image: String,
        var price: String,
        var stock: Int,
        var zl: List<String>
    )
}
