/*
 * Sends the user-library network requests: a page of personal books, removal of books, and the
 * book-order detail. Each method builds HttpParams with the token stored in AppSPUtils and posts
 * through ServerApi.postRequst. It subscribes a MyObserver and forwards the parsed response to the
 * matching UserLibraryView callback. Callbacks use mView!!, so a response arriving after the view
 * is cleared throws instead of being dropped.
 */
package com.velvorio.zxydz.ui.my.user_library

import android.util.Log
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class UserLibraryPresenter : BasePresenter<UserLibraryView>() {
    /**
     * The page number is sent unchanged, so the caller tracks paging.
     */
    fun getUserLibrarList(page: Int) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("page", page)
        ServerApi.postRequst(
            mView, UserLibraryListDate::class.java,
            "https://app.example/api/kdubook/personal_books",
            params
        ).subscribe(object : MyObserver<UserLibraryListDate>(mView) {
            override fun onSuccess(t: UserLibraryListDate) {
                mView!!.getUserLibrarList(t)
            }
        })
    }

    /**
     * The replace string is sent as the "id" parameter, and the reply is parsed as AddBookDate.
     */
    fun delete(replace: String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("id", replace)
        ServerApi.postRequst(
            mView, AddBookDate::class.java,
            "https://app.example/api/kdubook/move_personal_book",
            params
        ).subscribe(object : MyObserver<AddBookDate>(mView) {
            override fun onSuccess(t: AddBookDate) {
                mView!!.delete(t)
            }
        })
    }

    /**
     * replace is sent as "type" and handed back to the view with the result, so the view can tell
     * which kind of request answered; the borrow click passes "0".
     */
    fun buyBook(replace:String,mList1: String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("book", mList1)
        params.put("type", replace)

        ServerApi.postRequst(
            mView, BuyBookDate::class.java,
            "https://app.example/api/Order/get_book_detail",
            params
        ).subscribe(object : MyObserver<BuyBookDate>(mView) {
            override fun onSuccess(t: BuyBookDate) {
                mView!!.buyBook(t,replace)
            }

            // The error is logged first, and super still runs the observer's default error
            // handling.
            override fun onError(e: Throwable) {
               Log.i("asddas", java.lang.String.valueOf(e))

                super.onError(e)
            }
        })
    }
}
