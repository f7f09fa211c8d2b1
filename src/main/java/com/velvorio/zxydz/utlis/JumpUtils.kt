/*
 * Helpers that build an Intent for a target class and start it from the given context. The vararg
 * form fills extras by position. The two typed overloads put FIRSTTAG and TYPE as int extras where
 * given, so readers must use the matching getter.
 */
package com.velvorio.zxydz.utlis

import android.content.Context
import android.content.Intent

/** starts a screen; the extra arguments go, in order, into the extras FIRSTTAG, TYPE, PIC, FFF, FFFF */
object JumpUtils {
    const val FIRSTTAG = "FIRSTTAG"
    const val TYPE = "TYPE"
    const val PIC = "PIC"
    const val FFF = "FFF"
    const val FFFF = "FFFF"
    /**
     * Key order for the vararg form. Passing more than five extras throws
     * ArrayIndexOutOfBoundsException.
     */
    private val KEYS = arrayOf(FIRSTTAG, TYPE, PIC, FFF, FFFF)

    fun JumpActivity(context: Context, cls: Class<*>, vararg extras: String?) {
        val intent = Intent(context, cls)
        // Null values are stored as null String extras. Keys left without a value are simply
        // absent.
        extras.forEachIndexed { i, extra -> intent.putExtra(KEYS[i], extra) }
        context.startActivity(intent)
    }

    fun JumpActivity(context: Context, cls: Class<*>, firstTag: Int) =
        context.startActivity(Intent(context, cls).putExtra(FIRSTTAG, firstTag))

    fun JumpActivity(context: Context, cls: Class<*>, firstTag: String?, type: Int) =
        context.startActivity(Intent(context, cls).putExtra(FIRSTTAG, firstTag).putExtra(TYPE, type))
}
