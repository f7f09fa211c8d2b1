/*
 * Callbacks the search-result screen implements so that SeekResultPresenter can deliver parsed
 * search history, categories and book lists.
 */
package com.velvorio.zxydz.ui.library.seek_result

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate
import com.velvorio.zxydz.date.SearchHistorDate

interface SeekResultView : IBaseView {
    fun getSearchHistory(t: SearchHistorDate)
    fun getBookFenLei(t: LibrayClassDate)
    fun getSearchBookName(t: BooksListDate)
    fun getSearchBookNamea(t: BooksListDate)
    fun getBookList(t: BooksListDate)
}
