/*
 * Callbacks through which LibrayPresenter delivers the category list and each loaded page of
 * books.
 */
package com.velvorio.zxydz.ui.library

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate

interface LibrayView : IBaseView {
    fun getBookFenLei(t: LibrayClassDate)
    fun getBookList(t: BooksListDate)

}
