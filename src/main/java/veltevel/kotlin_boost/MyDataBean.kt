package veltevel.kotlin_boost

import android.os.Parcelable

/** shape of every server answer: code (1 = success, 401 = not logged in), data, msg */
interface MyDataBean<T> : Parcelable {
    var code: Int
    /**
     * The payload type varies by answer. UpDate, for example, carries a String.
     */
    var data: T
    var msg: String
}
