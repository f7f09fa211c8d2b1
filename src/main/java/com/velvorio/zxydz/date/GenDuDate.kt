package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class GenDuDate(
    override var code: Int,
    override var `data`: Data,
    override var msg: String,
    var time: String
) : MyDataBean<GenDuDate.Data> {
    data class Data(
        var result: String,
        var class_img: String
    )
}
