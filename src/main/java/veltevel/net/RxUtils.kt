/*
 * Builds OkGo requests for a chosen HTTP method and exposes them as RxJava Observables whose
 * bodies are parsed by JsonConvert. Both public overloads lead to request1, which sets headers and
 * params, picks a converter and adapts the call to an Observable. The network call runs on the io
 * scheduler, and results are delivered on the Android main thread.
 */
package veltevel.net

import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpHeaders
import com.lzy.okgo.model.HttpMethod
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.request.base.Request
import com.lzy.okrx2.adapter.ObservableBody
import com.velvorio.zxydz.base.IBaseView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type
import veltevel.kotlin_boost.MyDataBean

object RxUtils {

    fun <T : MyDataBean<*>> request(mView: IBaseView, method: HttpMethod, url: String, clazz: Class<T>, params: HttpParams, headers: HttpHeaders?): Observable<T> {
        return request1(mView, method, url, clazz, params,null,headers)
    }

    /**
     * The clazz argument is not passed on, so parsing relies on type alone.
     */
    fun <T : MyDataBean<*>> request(mView: IBaseView, method: HttpMethod, url: String, clazz: Class<T>?, params: HttpParams, type: Type, headers: HttpHeaders?): Observable<T> {
        return request1(mView, method, url, null, params, type,headers)
    }

    private fun <T : MyDataBean<*>> request1(mView: IBaseView, method: HttpMethod, url: String, clazz: Class<T>?, params: HttpParams, type: Type?, headers: HttpHeaders?): Observable<T> {
        // Any HttpMethod value not listed falls back to GET.
        val request: Request<T, *> = when (method) {
            HttpMethod.GET -> OkGo.get<T>(url)
            HttpMethod.POST -> OkGo.post<T>(url)
            HttpMethod.PUT -> OkGo.put<T>(url)
            HttpMethod.DELETE -> OkGo.delete<T>(url)
            HttpMethod.HEAD -> OkGo.head<T>(url)
            HttpMethod.PATCH -> OkGo.patch<T>(url)
            HttpMethod.OPTIONS -> OkGo.options<T>(url)
            HttpMethod.TRACE -> OkGo.trace<T>(url)
            else -> OkGo.get<T>(url)
        }
      if (headers!=null) request.headers(headers)
        request.params(params)
        // type takes precedence over clazz. When neither is given, the converter has no target and
        // its conversion throws.
        if (type != null) request.converter(JsonConvert<T>(type,mView))
    else   if (clazz!=null)request.converter(JsonConvert<T>(clazz,mView))
        else     request.converter(JsonConvert<T>(mView))

        // Because doOnSubscribe sits after subscribeOn, showLoading runs on the subscribing
        // thread, while the request itself runs on the io scheduler.
        return request.adapt(ObservableBody<T>())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { mView.showLoading() }
                .observeOn(AndroidSchedulers.mainThread())
    }

}
