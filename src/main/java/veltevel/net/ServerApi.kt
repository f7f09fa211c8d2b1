/*
 * Builds GET, POST and DELETE requests and hands each one to RxUtils.request with a new
 * HttpHeaders per call. Each verb has overloads that take either a Class or a reflective Type for
 * the response. The Type overloads pass null for the class and call a longer RxUtils.request
 * signature. Token overloads add a "token" header before delegating, and no state is shared
 * between calls.
 */
package veltevel.net

import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.IBaseView
import io.reactivex.Observable
import java.lang.reflect.Type
import veltevel.kotlin_boost.MyDataBean

object ServerApi {

    fun <T : MyDataBean<*>> getRequst(
        mView: IBaseView,
        clazz: Class<T>,
        urlMethod: String,
        param: HttpParams
    ): Observable<T> {
        // No headers are added, so the request goes out with an empty HttpHeaders.
        val headers = HttpHeaders()
        return RxUtils.request(mView, HttpMethod.GET, urlMethod, clazz, param, headers)
    }

    fun <T : MyDataBean<*>> getRequst(
        token: String, mView: IBaseView,
        clazz: Class<T>,
        urlMethod: String,
        param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        // The token travels as a header named "token" and is never put into param.
        headers.put("token", token)
        return RxUtils.request(mView, HttpMethod.GET, urlMethod, clazz, param, headers)
    }

    /**
     * A Type can describe generic responses that a Class cannot, and T is taken from the call site
     * without being checked against clazz.
     */
    fun <T : MyDataBean<*>> getRequst(
        mView: IBaseView,
        clazz: Type,
        urlMethod: String,
        param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        // The class slot is null and the Type follows param, which matches the other
        // RxUtils.request signature.
        return RxUtils.request(mView, HttpMethod.GET, urlMethod, null, param, clazz, headers)
    }

    /*Post*/
    fun <T : MyDataBean<*>> postRequst(
        token: String, mView: IBaseView, clazz: Class<T>, urlMethod: String, param: HttpParams
    ): Observable<T> {
        // Only the GET and POST overloads accept a token, and the DELETE overloads send no token
        // header.
        val headers = HttpHeaders()
        headers.put("token", token)
        return RxUtils.request(mView, HttpMethod.POST, urlMethod, clazz, param, headers)
    }

    fun <T : MyDataBean<*>> postRequst(
        mView: IBaseView, clazz: Class<T>, urlMethod: String, param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        return RxUtils.request(mView, HttpMethod.POST, urlMethod, clazz, param, headers)
    }

    fun <T : MyDataBean<*>> postRequst(
        mView: IBaseView, clazz: Type, urlMethod: String, param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        return RxUtils.request(mView, HttpMethod.POST, urlMethod, null, param, clazz, headers)
    }


    fun <T : MyDataBean<*>> deleteRequst(
        mView: IBaseView, clazz: Class<T>, urlMethod: String, param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        return RxUtils.request(mView, HttpMethod.DELETE, urlMethod, clazz, param, headers)
    }

    fun <T : MyDataBean<*>> deleteRequst(
        mView: IBaseView, clazz: Type, urlMethod: String, param: HttpParams
    ): Observable<T> {
        val headers = HttpHeaders()
        return RxUtils.request(mView, HttpMethod.DELETE, urlMethod, null, param, clazz, headers)
    }

}
