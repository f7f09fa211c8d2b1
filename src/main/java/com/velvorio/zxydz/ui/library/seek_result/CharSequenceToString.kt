/*
 * A singleton function object that turns any CharSequence into its String form via toString.
 */
package com.velvorio.zxydz.ui.library.seek_result

/**
 * 把 CharSequence 转成 String
 */
internal object CharSequenceToString : (CharSequence) -> String {
    override fun invoke(charSequence: CharSequence): String {
        return charSequence.toString()
    }
}
