/*
 * Models a response with a status code, message, time string and a nested result holding an
 * assessment text and a score, exposing code, data and msg through MyDataBean typed on Data.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class TasksTiJiaoDate(
        override var code: Int,
        override var data: @RawValue Data,
        override var msg: String,
        var time: String
) :MyDataBean<TasksTiJiaoDate.Data> , Parcelable {
        data class Data(
                var result: Result
        ) {
                data class Result(
                        var assess: String,
                        var score: Double
                ) {
                        data class Mzlist(
                                var text: String,
                                var name: List<String>
                        )
                }
        }
}
