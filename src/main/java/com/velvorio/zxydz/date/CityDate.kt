/*
 * Holds a parcelable response whose payload is a list of name and value pairs, each exposed
 * through CityInterface.
 */
package com.velvorio.zxydz.date

import com.velvorio.zxydz.utlis.address.CityInterface

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue

import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class CityDate(
    override var code: Int,
    override var data: List<@RawValue Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<CityDate.Data>> {
    /**
     * getCityName returns name and getCityId returns value unchanged, so CityInterface callers
     * read these stored fields directly.
     */
    data class Data(
        var name: String,
        var value: Int
    ) : CityInterface {
        override fun getCityName(): String {
            return name
        }
        override fun getCityId(): Int {
            return value
        }
    }
}
