/*
 * Models a book-name search response whose data object wraps a list of books, each with an id,
 * name and thumb.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SearchBookNameDate(override var code: Int,
                              override var data: @RawValue Data,
                              override var msg: String,
                              var time: String) : MyDataBean<SearchBookNameDate.Data> {
    data class Data(var book_list: List<Book>) {
        data class Book(var id: Int,
                        var name: String,
                        var thumb: String)
    }
}
