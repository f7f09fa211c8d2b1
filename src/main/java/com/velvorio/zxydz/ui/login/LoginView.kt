/*
 * Methods LoginPresenter calls, one for each request, with the parsed server response. userLogin
 * also receives the typed account and password, while userLogin2 serves both third-party logins.
 */
package com.velvorio.zxydz.ui.login

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SaveClassIdDate

interface LoginView : IBaseView {
    fun userLogin(t: RegisterDate,username: String, password: String)
    fun userLogin2(t: RegisterDate)
    fun getClassID(t: GetClassIdDate)
    fun bdregistrationId(t: AddBookDate)
    fun baoCunClassID(t: SaveClassIdDate)
}
