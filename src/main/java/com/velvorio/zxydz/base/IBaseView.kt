package com.velvorio.zxydz.base

import io.reactivex.disposables.Disposable

/**
 * Contract presenters call back through for loading, disposal and login state.
 */
interface IBaseView {
    fun showLoading()
    fun hideLoading()
    fun addDisposable(d: Disposable)
    /** 401: clears the stored login */
    fun clearLogin()
    /** opens the login screen when nobody is logged in */
    fun isLogin()
}
