/*
 * Loads data for the search-result screen: search history, book categories, keyword searches and a
 * filtered, paged book list. Each method builds fresh HttpParams carrying the token from
 * AppSPUtils and posts them through ServerApi. MyObserver's onSuccess then passes the parsed
 * object to one SeekResultView callback. The presenter keeps no state between calls, so the caller
 * must supply the page number and the filter map on every getBookList request.
 */
package com.velvorio.zxydz.ui.library.seek_result

import android.text.TextUtils
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate
import com.velvorio.zxydz.date.SearchHistorDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SeekResultPresenter : BasePresenter<SeekResultView>() {
    fun getSearchHistory() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SearchHistorDate::class.java, "https://api.reading.example/api/kdubook/search_history", params)
            .subscribe(object : MyObserver<SearchHistorDate>(mView) {
                override fun onSuccess(t: SearchHistorDate) {
                    mView.getSearchHistory(t)
                }
            })
    }

    fun getBookFenLei() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, LibrayClassDate::class.java, "https://api.reading.example/api/kdubook/getbook_category", params)
            .subscribe(object : MyObserver<LibrayClassDate>(mView) {
                override fun onSuccess(t: LibrayClassDate) {
                    mView.getBookFenLei(t)
                }
            })
    }

    fun getSearchBookName(keywords: String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("keywords", keywords)
        ServerApi.postRequst(mView, BooksListDate::class.java, "https://api.reading.example/api/kdubook/serach_book_name", params)
            .subscribe(object : MyObserver<BooksListDate>(mView) {
                override fun onSuccess(t: BooksListDate) {
                    mView.getSearchBookName(t)
                }
            })
    }

    /**
     * Sends the same request as getSearchBookName; the two differ only in which view callback
     * receives the result, so the view can handle one response in two ways.
     */
    fun getSearchBookNamea(keywords: String) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("keywords", keywords)
        ServerApi.postRequst(mView, BooksListDate::class.java, "https://api.reading.example/api/kdubook/serach_book_name", params)
            .subscribe(object : MyObserver<BooksListDate>(mView) {
                override fun onSuccess(t: BooksListDate) {
                    mView.getSearchBookNamea(t)
                }
            })
    }

    /**
     * Each map entry becomes its own request field, with the Int value sent as text; an entry with
     * value 12, for example, is sent as "12".
     */
    fun getBookList(page: Int, map: MutableMap<String, Int>, keywords: String?) {
        val params = HttpParams()
        for (key in map.keys) {
            params.put(key, map[key].toString() + "")
        }
        // The keywords field is added only when the value is neither null nor empty; otherwise it
        // is left out of the request.
        if (!TextUtils.isEmpty(keywords)) {
            params.put("keywords", keywords)
        }
        params.put("token", AppSPUtils.getString("token"))
        params.put("page", page)
        ServerApi.postRequst(mView, BooksListDate::class.java, "https://api.reading.example/api/kdubook/getbook", params)
            .subscribe(object : MyObserver<BooksListDate>(mView) {
                // The list is delivered through getSearchBookNamea, the same callback that keyword
                // searches use.
                override fun onSuccess(t: BooksListDate) {
                    mView.getSearchBookNamea(t)
                }
            })
    }
}
