package com.velvorio.zxydz.ui.library.seek_result

import io.reactivex.functions.Function

/**
 * 把 Kotlin 函数适配成 RxJava 的 Function
 */
internal class RxFunctionAdapter<T, R>(private val function: (T) -> R) : Function<T, R> {

    override fun apply(t: T): R {
        // Exceptions from the wrapped function go to RxJava's error path.
        return function(t)
    }
}
