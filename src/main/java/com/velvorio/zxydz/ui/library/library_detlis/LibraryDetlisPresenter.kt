/*
 * Fetches a book's detail and adds a book to the user's own list. Each method posts the token read
 * from AppSPUtils plus the book id through ServerApi. MyObserver's onSuccess then hands the parsed
 * object to the matching LibraryDetlisView callback. The two requests share no state and need no
 * call order, and results reach the view only through onSuccess.
 */
package com.velvorio.zxydz.ui.library.library_detlis

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BookDescDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

/**
 * 图书详情
 */
class LibraryDetlisPresenter : BasePresenter<LibraryDetlisView>() {
    fun getBookDesc(bookId: String?) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("id", bookId)
        ServerApi.postRequst(mView, BookDescDate::class.java, "https://api.reading.example/api/kdubook/get_book_desc", params)
            .subscribe(object : MyObserver<BookDescDate>(mView) {
                override fun onSuccess(t: BookDescDate) {
                    mView.getBookDesc(t)
                }
            })
    }

    /**
     * Builds the same token-and-id request as getBookDesc; only the endpoint, the response class
     * and the view callback differ.
     */
    fun addBook(bookId: String?) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("id", bookId)
        ServerApi.postRequst(mView, AddBookDate::class.java, "https://api.reading.example/api/kdubook/add_personalbook", params)
            .subscribe(object : MyObserver<AddBookDate>(mView) {
                override fun onSuccess(t: AddBookDate) {
                    mView.addBook(t)
                }
            })
    }
}
