/*
 * Sends each login-screen request as a POST through ServerApi and passes the parsed response to
 * the matching LoginView method. Every method builds fresh HttpParams, picks a response class and
 * endpoint, and subscribes with a MyObserver bound to mView. Only onSuccess is overridden in most
 * calls, so errors and completion are left to MyObserver. Calls made after login read the session
 * token from AppSPUtils "token"; bdregistrationId is the one exception and takes the token as an
 * argument.
 */
package com.velvorio.zxydz.ui.login

import android.util.Log
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SaveClassIdDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class LoginPresenter : BasePresenter<LoginView>() {


    /**
     * Posts the account and password. On success it passes the same two strings back with the
     * response, so the view gets exactly what was typed.
     */
    fun userLogin(mEtAccount: String, mEtPwd: String) {
        val params = HttpParams()
        params.put("account",mEtAccount)
        params.put("password",mEtPwd)
        ServerApi.postRequst(mView,RegisterDate::class.java,"https://app.server.example/api/User/login",params)
                .subscribe(object : MyObserver<RegisterDate>(mView){
                    override fun onSuccess(t: RegisterDate) {
                        mView.userLogin(t,mEtAccount,mEtPwd)
                    }

                })
    }

    /**
     * Sends only the stored token and hands the GetClassIdDate result to LoginView.getClassID.
     */
    fun getClassID() {
        val params = HttpParams()
        params.put("token",AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, GetClassIdDate::class.java,"https://app.server.example/api/Grade/gradedesc",params)
                .subscribe(object : MyObserver<GetClassIdDate>(mView){
                    override fun onSuccess(t: GetClassIdDate) {
                        mView.getClassID(t)
                    }

                })
    }

    /**
     * Sends the chat group id with the stored token. JoinClassGroupCallback saves the same id
     * under "classid" before it calls this.
     */
    fun baoCunClassID(id: String) {
        val params = HttpParams()
        params.put("token",AppSPUtils.getString("token"))
        params.put("chat_id",id)
        ServerApi.postRequst(mView, SaveClassIdDate::class.java,"https://app.server.example/api/Grade/savechat",params)
                .subscribe(object : MyObserver<SaveClassIdDate>(mView){
                    override fun onSuccess(t: SaveClassIdDate) {
                        mView.baoCunClassID(t)
                    }
                    // Both overrides only log and then call super, so MyObserver's own completion
                    // and error handling still run.
                    override fun onComplete() {
                        Log.i("dsadasdas","onComplete"+AppSPUtils.getString("classid"))
                        super.onComplete()
                    }

                    override fun onError(e: Throwable) {
                        Log.i("dsadasdas","onError"+AppSPUtils.getString("classid"))
                        super.onError(e)
                    }

                })
    }

    /**
     * Sends the given token and the registration id as "rid". Unlike the other calls, the token
     * comes from the caller and is not read from storage.
     */
    fun bdregistrationId(token: String, registrationId: String) {
        val params = HttpParams()
        params.put("token",token)
        params.put("rid",registrationId)
        ServerApi.postRequst(mView,AddBookDate::class.java,"https://app.server.example/api/User/bdregistrationId",params)
                .subscribe(object : MyObserver<AddBookDate>(mView){
                    override fun onSuccess(t: AddBookDate) {
                        mView.bdregistrationId(t)
                    }
                })
    }

    /**
     * The two thirdLogin overloads share one endpoint and differ by "type". This one sends "qq"
     * with access_token and openid, and the one below sends "wx" with a single code. Both report
     * through userLogin2, which gets no credentials.
     */
    fun thirdLogin(access_token:String,openid:String) {
        val params = HttpParams()
        params.put("type","qq")
        params.put("access_token",access_token)
        params.put("openid",openid)
        ServerApi.postRequst(mView,RegisterDate::class.java,"https://app.server.example/api/user/third_login",params)
            .subscribe(object : MyObserver<RegisterDate>(mView){
                override fun onSuccess(t: RegisterDate) {
                    mView.userLogin2(t)
                }

            })
    }

    fun thirdLogin(code:String) {
        val params = HttpParams()
        params.put("type","wx")
        params.put("code",code)
        ServerApi.postRequst(mView,RegisterDate::class.java,"https://app.server.example/api/user/third_login",params)
                .subscribe(object : MyObserver<RegisterDate>(mView){
                    override fun onSuccess(t: RegisterDate) {
                        mView.userLogin2(t)
                    }

                })
    }

}
