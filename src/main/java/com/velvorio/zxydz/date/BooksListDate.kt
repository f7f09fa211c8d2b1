/*
 * Carries a response's code, msg and time, plus a Data that holds a list of Book entries.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class BooksListDate(
        override var code: Int,
        override var data: @RawValue Data,
        override var msg: String,
        var time: String
) : MyDataBean<BooksListDate.Data> {

    data class Data(
            var book_list: List<Book>
    ){

        data class Book(
            var book_name: String,
            var id: Int,
            var thumb: String
        )
    }
}
