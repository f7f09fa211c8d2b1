/*
 * Callbacks through which LibraryDetlisPresenter delivers parsed book-detail and add-book
 * responses to the screen.
 */
package com.velvorio.zxydz.ui.library.library_detlis

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BookDescDate

interface LibraryDetlisView : IBaseView {
    fun getBookDesc(t: BookDescDate)
    fun addBook(t: AddBookDate)
}
