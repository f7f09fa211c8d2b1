package com.yungou.siruiyungou.date

import kotlinx.android.parcel.Parcelize
import veltevel.kotlin_boost.MyDataBean

/** answer of the version check: code 200 with the newest version, its download url and change notes */
@Parcelize
data class UpDate(
    override var code: Int,
    override var data: String,
    override var msg: String,
    var version: String,
    var downloadurl: String,
    var upcomment: String
) : MyDataBean<String>
