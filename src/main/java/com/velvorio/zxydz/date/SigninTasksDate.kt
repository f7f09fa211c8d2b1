/*
 * Holds a sign-in task response in which code, msg and time wrap a Data payload, and Parcelize
 * lets the whole object be passed through Android Parcels.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SigninTasksDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) : MyDataBean<SigninTasksDate.Data>, Parcelable {

    /**
     * Payload held in data; sum is given separately from the list and is not derived from it.
     */
    data class Data(
        var list: List<SigninTask>,
        var sum: Int
    ) {
        data class SigninTask(
            var addtime: String,
            var id: Int,
            var img: String,
            var integral: String,
            var isover: Int,
            var status: Int,
            var title: String
        )
    }
}
