package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SignInDate(
    override var code: Int,
    override var data: Data,
    override var msg: String,
    var time: String
) : MyDataBean<SignInDate.Data> {
    data class Data(
        var addtime: Int
    )
}
