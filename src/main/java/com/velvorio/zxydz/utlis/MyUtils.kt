/*
 * Time and number formatting helpers. Formatting uses Locale.CHINA, so digits are always ASCII.
 */
package com.velvorio.zxydz.utlis

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MyUtils {
    /** milliseconds as mm:ss (hh:mm:ss from an hour on) */
    fun generateTime(time: Long): String {
        val seconds = time / 1000
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return if (h > 0) String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
        else String.format(Locale.CHINA, "%02d:%02d", m, s)
    }

    fun generateTime(time: Int) = generateTime(time.toLong())

    /**
     * Current local time as "yyyy-MM-dd HH:mm".
     */
    fun getTime(): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(Date())

    /**
     * Always two decimals: 3.14159 gives "3.14", and 5.0 gives "5.00".
     */
    fun double2String(d: Double): String = DecimalFormat("0.00").format(d)
}
