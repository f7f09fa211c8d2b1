/*
 * Callbacks that give the view the borrowed-book list and the book-detail reply, with its type
 * echoed back.
 */
package com.velvorio.zxydz.ui.my.user_library.xu_book

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate

interface XuJieBookView : IBaseView {
    fun getUserLibrarList(t: UserLibraryListDate)
    fun buyBook(t: BuyBookDate, replace: String)

}
