/*
 * Requests one page of book records for a type by posting the stored token, the type and the page,
 * and passes a successful BookRecordDate straight to the view.
 */
package com.velvorio.zxydz.ui.my.user_library.book_record.book_f

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.BookRecordDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class BookRecordFPresenter: BasePresenter<BookRecordFView>(){

    fun getBookRecord(type: String , page : Int){
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("type", type)
        params.put("page", page)
        // Only onSuccess is overridden, so any other outcome is left to MyObserver.
        ServerApi.postRequst(mView , BookRecordDate::class.java, "https://service.example/api/Order/order_detail" , params)
            .subscribe(object : MyObserver<BookRecordDate>(mView){
                override fun onSuccess(t: BookRecordDate) {
                    mView.getBookRecord(t)
                }
            })
    }
}
