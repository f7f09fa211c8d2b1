/*
 * Base RxJava observer that hands each emitted bean to onSuccess and ties the subscription and the
 * loading indicator to an IBaseView.
 */
package veltevel.net

import com.velvorio.zxydz.base.IBaseView
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import veltevel.kotlin_boost.MyDataBean

abstract class MyObserver<T : MyDataBean<*>> : Observer<T> {
    val view: IBaseView
    constructor(view: IBaseView) : super() {
        this.view = view
    }
    override fun onSubscribe(d: Disposable) {
        view.addDisposable(d)
    }
    override fun onNext(t: T) = onSuccess(t)
    /**
     * An error hides the loading indicator just as completion does, so it is dismissed however the
     * stream ends.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
        view.hideLoading()
    }

    override fun onComplete() {
        view.hideLoading()
    }

    abstract fun onSuccess(t: T)
}
