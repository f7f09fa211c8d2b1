/*
 * Sends two POST requests for the borrowed-books screen, each carrying the token stored in
 * AppSPUtils: one loads the user's borrowed-book list and the other requests details for a book
 * and type. Each method builds its HttpParams, posts through ServerApi.postRequst with the class
 * to parse into, and passes the parsed result to mView on success. mView must be set before either
 * call, because it is given to the request and to the observer and it receives the result.
 */
package com.velvorio.zxydz.ui.my.user_library.xu_book

import android.util.Log
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class XuJieBookPresenter : BasePresenter<XuJieBookView>() {
    fun getUserLibrarList() {
        var params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))

        ServerApi.postRequst(
                mView,
                UserLibraryListDate::class.java,
                "https://app.bookservice.example/api/kdubook/borrow_books"
                , params
        ).subscribe(object : MyObserver<UserLibraryListDate>(mView) {
            override fun onSuccess(t: UserLibraryListDate) {
                mView.getUserLibrarList(t)
            }
        })
    }

    /**
     * mList1 is sent as the book parameter and replace as the type.
     */
    fun buyBook(replace: String, mList1: String) {
        var params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("book", mList1)
        params.put("type", replace)

        ServerApi.postRequst(
                mView,
                BuyBookDate::class.java,
                "https://app.bookservice.example/api/Order/get_book_detail"
                , params
        ).subscribe(object : MyObserver<BuyBookDate>(mView) {
            override fun onSuccess(t: BuyBookDate) {
                // replace is handed back with the response so the view can tell which type the
                // reply belongs to.
                mView.buyBook(t, replace)
            }

            override fun onError(e: Throwable) {
                // The error is logged and then passed on, so MyObserver still runs its own error
                // handling.
                Log.i("asddas", e.toString())
                super.onError(e)
            }
        })
    }
}
