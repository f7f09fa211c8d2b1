/*
 * RxJava combiner that yields true only when both character sequences are non-empty.
 */
package com.velvorio.zxydz.ui.login

import io.reactivex.functions.BiFunction

object BothFieldsFilled: BiFunction<CharSequence, CharSequence, Boolean> {
    override fun apply(t1: CharSequence, t2: CharSequence): Boolean = t1.length>0&&t2.length>0
}
