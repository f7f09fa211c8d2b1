/*
 * Lists the callbacks through which UserLibraryPresenter delivers each parsed server response to
 * the screen.
 */
package com.velvorio.zxydz.ui.my.user_library

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate

interface  UserLibraryView:IBaseView {
    fun getUserLibrarList(t: UserLibraryListDate)

    fun delete(t: AddBookDate)
    /**
     * replace echoes the type string the request was sent with.
     */
    fun buyBook(t: BuyBookDate,replace: String)

}
