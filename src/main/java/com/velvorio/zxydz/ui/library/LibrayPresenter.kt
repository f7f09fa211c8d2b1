/*
 * Fetches the book category list and filtered, paged book lists from the server, then hands each
 * parsed result to the view. Both methods add the stored token to the request parameters, POST
 * them through ServerApi.postRequst with the expected response class, and subscribe a MyObserver
 * bound to mView. Its onSuccess forwards the result to the matching LibrayView callback.
 */
package com.velvorio.zxydz.ui.library

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class LibrayPresenter : BasePresenter<LibrayView>() {
    fun getBookFenLei() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, LibrayClassDate::class.java, "https://api.example/api/kdubook/getbook_category", params).
                subscribe(object : MyObserver<LibrayClassDate>(mView) {
                    override fun onSuccess(t: LibrayClassDate) {
                        mView.getBookFenLei(t)
                    }
                })

    }

    fun getBookList(page: Int, map: Map<String, Int>) {
        val params = HttpParams()

        // Each filter entry is sent as a string parameter under its own key, so an entry "type" to
        // 3 is sent as type=3.
        for (i in map.keys) {
            params.put(i, map[i].toString())
        }
        params.put("token", AppSPUtils.getString("token"))
        // The page number is added after the filters and the token, alongside them in the same
        // request.
        params.put("page", page)
        ServerApi.postRequst(mView, BooksListDate::class.java, "https://api.example/api/kdubook/getbook", params).
                subscribe(object : MyObserver<BooksListDate>(mView) {
                    override fun onSuccess(t: BooksListDate) {
                        mView.getBookList(t)
                    }
                })

    }


}
