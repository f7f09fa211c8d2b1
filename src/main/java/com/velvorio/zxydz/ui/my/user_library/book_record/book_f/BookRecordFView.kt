/*
 * Callback through which the presenter delivers a book-record response to its screen.
 */
package com.velvorio.zxydz.ui.my.user_library.book_record.book_f

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.BookRecordDate

interface BookRecordFView: IBaseView{

    fun getBookRecord(t: BookRecordDate)
}
