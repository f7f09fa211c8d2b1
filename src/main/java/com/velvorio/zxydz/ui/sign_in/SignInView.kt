/*
 * Callbacks the sign-in presenter calls with each parsed server reply; the sign-in screen
 * implements both.
 */
package com.velvorio.zxydz.ui.sign_in

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.SignInDate
import com.velvorio.zxydz.date.SigninTasksDate

interface SignInView : IBaseView {

    /**
     * 签到
     */
    fun signIn(t: SignInDate)

    /**
     * 签到任务
     */
    fun signInTasks(t: SigninTasksDate)

}
