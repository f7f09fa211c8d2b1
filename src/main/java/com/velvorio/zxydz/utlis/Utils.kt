/*
 * A singleton of stateless helpers covers several areas: BigDecimal arithmetic that returns
 * Double, ActivityManager checks for running tasks and services, conversions between date strings
 * and millisecond values, file and directory creation, reflective JSON-style output and a daily
 * time-window test. Nothing is shared between calls, because each method builds its own formatter
 * or calendar, so calls may come in any order. getWeek relies on transferLongToDateYearMonthData
 * for its date parts, and makeFilePath creates the directory through makeRootDirectory before it
 * creates the file.
 */
package com.velvorio.zxydz.utlis

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.text.format.Time
import android.util.Log
import com.google.gson.JsonPrimitive
import java.io.File
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object  Utils{

    @SuppressLint("DefaultLocale")
    // 加法
    fun add(rateCount: String, value: Double): Double {
        // BigDecimal(String) throws NumberFormatException when rateCount is not a decimal number,
        // including an empty string.
        val b1 = BigDecimal(rateCount)
        return b1.add(BigDecimal(value)).toDouble()
    }
    @SuppressLint("DefaultLocale")
    // 乘法
    fun multiply(rateCount: String, value: String):Double {
        val b1 = BigDecimal(rateCount) // 乘法
        return b1.multiply(BigDecimal(value)).toDouble()
    }

    @SuppressLint("DefaultLocale")
    // 减法
    fun subtract(rateCount: String, value: Double): Double {
        val b1 = BigDecimal(rateCount)
        return b1.subtract(BigDecimal(value)).toDouble()
    }


    @SuppressLint("DefaultLocale")
    // 乘法
    fun multiply(rateCount: Double, value: Double): Double {
        // Unlike the String overload, both factors here carry their binary rounding error into the
        // product.
        val b1 = BigDecimal(rateCount) // 乘法
        return b1.multiply(BigDecimal(value)).toDouble()
    }

    @SuppressLint("DefaultLocale")
    // 乘法
    fun multiply(count: BigDecimal, value: BigDecimal): Double {
        return count.multiply(value).toDouble()
    }


 /* * 检查当前的某个activity是否往前台运行
 *
 * @param context
 *
 * @param className
 *
 * @return*/

    fun isForeground(context: Context, className: String): Boolean {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // At most 100 tasks are examined, and classes are compared by their fully qualified names.
        val list = activityManager.getRunningTasks(100)

        for (info in list) {
            if (info.topActivity.className == className
                || info.baseActivity.className == className
            ) {
                Log.i(
                    ".........",
                    info.topActivity.packageName + " info.baseActivity.getPackageName()="
                            + info.baseActivity.packageName
                )
                // The first match returns true, even when the class is only the task's base
                // activity and not the top one.
                return true
            }
        }
        return false
    }


    /* *
 * 判断指定service是否正在运行
 **/


    fun isServiceRunning(context: Context, s: String?): Boolean {
        // Both a null name and an empty name return false before any system service is queried.
        if ("" == s || s == null) {
            return false
        }
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first 30 running services are examined.
        val infos = activityManager.getRunningServices(30) as ArrayList<ActivityManager.RunningServiceInfo>
        val size = infos.size
        for (i in 0 until size) {
            // Only the class name is compared, so the package of the service plays no part.
            if (infos[i].service.className == s) {
                return true
            }
        }
        return false
    }

    /**
     * 详细时间转换为时间戳
     *
     * @param time
     * @return
     */
    fun dateTimeToMillis(time: String): Long {
        // Parsing uses the default time zone. On any parse failure the method returns 0, which
        // cannot be told apart from the epoch itself.
        val sdr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        var times = 0L
        try {
            val date = sdr.parse(time)
            times = date.time

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return times
    }

    fun dateToMillis(time: String): Long {
        // With no time part, the result is local midnight of that day, and on failure it is 0.
        val sdr = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        var times = 0L
        try {
            val date = sdr.parse(time)
            times = date.time

        } catch (e: Exception) {
            e.printStackTrace()
        }

        return times
    }

    /**
     * @param filePath   路径
     * @param fileName   文件名称
     * @return
     */
    fun makeFilePath(filePath: String, fileName: String): File? {
        var file: File? = null
        makeRootDirectory(filePath)
        try {
            // The two parts are joined directly, so filePath must end with a separator: "a/b" plus
            // "c.txt" becomes "a/bc.txt".
            file = File(filePath + fileName)
            if (!file.exists()) {
                // A failed creation is caught, yet the File object is still returned and may not
                // exist.
                file.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return file

    }

    /**
     * @param filePath  路径
     * @return
     */
    fun makeRootDirectory(filePath: String): File? {
        var file: File? = null
        try {
            file = File(filePath)
            if (!file.exists()) {
                // The result of mkdirs is ignored, so the returned File may not exist.
                file.mkdirs()
            }
        } catch (e: Exception) {
            Log.i("error:", e.toString() + "")
        }

        return file
    }

    /*从毫秒值中获取是周几*/

    fun getWeek(millSec: Long?): Int {
        // The millisecond value is formatted in the default zone and split into year, month and
        // day, which are set on a Calendar that keeps the current time of day.
        val dd = transferLongToDateYearMonthData(millSec)

        val date = dd.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, Integer.parseInt(date[0]))
        calendar.set(Calendar.MONTH, Integer.parseInt(date[1]) - 1)
        calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        calendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(date[2]))
        var week = 0
        // The result runs from 1 for Sunday to 7 for Saturday. The else branch leaves the value at
        // 0.
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> week = 1
            Calendar.MONDAY -> week = 2
            Calendar.TUESDAY -> week = 3
            Calendar.WEDNESDAY -> week = 4
            Calendar.THURSDAY -> week = 5
            Calendar.FRIDAY -> week = 6
            Calendar.SATURDAY -> week = 7
            else -> {
            }
        }
        return week
    }

    fun objToJsonString(obj: Any?): String {
        if (obj == null) {
            // A null object returns this literal marker rather than JSON.
            return "str_empty"
        }
        val sbJson = StringBuilder()
        val objClass = obj.javaClass
        // Class.fields lists only public fields, including inherited ones, so fields that are not
        // public are left out.
        val fields = objClass.fields
        try {
            sbJson.append("[")
            sbJson.append("{")
            var i = 0

            val length = fields.size

            while (i < length) {
                val field = fields[i]
                if (i != 0) {
                    sbJson.append(",")
                }
                // JsonPrimitive renders as a quoted, escaped string, so the output looks like
                // [{"a":"1","b":""}]. Every value becomes a string, and a null field becomes an
                // empty string.
                sbJson.append(JsonPrimitive(field.name))
                sbJson.append(":")
                sbJson.append(JsonPrimitive(if (field.get(obj) == null) "" else field.get(obj)!!.toString()))
                i++
            }
            sbJson.append("}")
            sbJson.append("]")
        } catch (e: Exception) {
            // Any reflective failure is rethrown as a RuntimeException carrying the original
            // message.
            throw RuntimeException("cause:" + e.toString())
        }
        return sbJson.toString()
    }


    fun transferLongToDate(millSec: Long?):String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // A null millSec throws NullPointerException. The same holds for the sibling formatters
        // below.
        val date = Date(millSec!!)
        return sdf.format(date)
    }
    fun transferLongToDate(time: String):String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The parsed value is discarded, but this call still throws NumberFormatException for text
        // that is not a number.
        java.lang.Long.valueOf(time)
        // The input is treated as seconds within Int range, and the multiplication by 1000L
        // happens in Long: "60" gives 60000 ms.
        val sectime = Integer.parseInt(time)
        val date = Date(sectime * 1000L)
        return sdf.format(date)
    }

    fun transferLongToDateHH(millSec: Long?):String {
        val sdf = SimpleDateFormat("HH")
        val date = Date(millSec!!)
        return sdf.format(date)
    }
    fun transferLongToDateMM(millSec: Long?):String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        val date = Date(millSec!!)
        return sdf.format(date)
    }

    fun transferLongToDateHM(millSec: Long?):String {
        val sdf = SimpleDateFormat("HH:mm")
        val date = Date(millSec!!)
        return sdf.format(date)
    }

    fun transferLongToDateYearMonthData(millSec: Long?):String {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        val date = Date(millSec!!)
        return sdf.format(date)
    }

    fun totalMoney(money: Float): String {
        val bb = BigDecimal(money.toDouble())
        // The value is rounded half-up to two decimals after the Float has been widened, so float
        // error can shift a borderline value.
        val b1 = bb.setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        // The pattern drops trailing zeros, so 2.50 becomes "2.5" and 3.00 becomes "3".
        val df = DecimalFormat("#.####")
        return df.format(b1)
    }

/*
 * 判断当前时间是否在某个时间范围内
 *
 * @param beginHour 例如：开始时间17，分钟，表示17：09
 * @param beginMin
 * @param endHour
 * @param endMin
 * @return*/

    fun isCurrentInTimeScope(beginHour: Int, beginMin: Int, endHour: Int, endMin: Int): Boolean {
        var result = false
        val ONE_DAY = (86400 * 1000).toLong()

        val now = System.currentTimeMillis()
        val date = Time()
        date.set(now)

        val beginTime = Time()
        // Each Time copies the current date and seconds, and only the hour and minute are
        // replaced.
        beginTime.set(now)
        beginTime.hour = beginHour
        beginTime.minute = beginMin

        val endTime = Time()
        endTime.set(now)
        endTime.hour = endHour
        endTime.minute = endMin

        // When the begin time is not before the end time, the window crosses midnight, for example
        // 22:00 to 06:00. Equal times take this branch too.
        if (!beginTime.before(endTime)) {
            // 当开始时间大于结束时间时（跨天），
            // 先判断是否在 [beginTime-1DAY, endTime] 内
            beginTime.set(beginTime.toMillis(true) - ONE_DAY)
            // With the begin moved to yesterday at 22:00, a current time of 03:00 falls within
            // yesterday 22:00 to today 06:00, so the result is true.
            result = !date.before(beginTime) && !date.after(endTime) // 根据当前时间判断
            // 再判断是否已到当天的开始时间
            val startTime = Time()
            // startTime is today's begin time again, so a current time of 23:00, which is not
            // before 22:00, also gives true.
            startTime.set(beginTime.toMillis(true) + ONE_DAY)
            if (!date.before(startTime)) {
                result = true
            }
        } else {
            // For a window within one day, both ends are inclusive.
            result = !date.before(beginTime) && !date.after(endTime) // 根据当前时间判断
        }
        return result
    }

}
