package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class TasksTiJiaoDate(
        override var code: Int,
        override var data: Data,
        override var msg: String,
        var time: String
) :MyDataBean<Data> , Parcelable {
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
