/*
 * Defines the response model: the outer class carries code, msg, time and a list of Data records,
 * and @Parcelize makes it Parcelable. The list is marked @RawValue, so the nested plain data
 * classes do not have to be Parcelable themselves.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * VIP中心数据
 * @property code Int
 * @property data List<Data>
 * @property msg String
 * @property time String
 */
@Parcelize
data class VipZhongXinDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<VipZhongXinDate.Data>> {
    /**
     * One list entry, which holds an Equity and an Upgrade, each with its own list of Content
     * items.
     */
    data class Data(
        var bgc: String,
        var card: String,
        var endvip: String,
        var equity: Equity,
        var id: Int,
        var vipid: Int,
        var vip: Int,
        var name: String,
        var pid: Int,
        var upgrade: Upgrade
    ) {
        data class Equity(
            var content: List<Content>,
            var id: Int,
            var image: String,
            var name: String,
            var pid: Int
        ) {
            data class Content(
                var id: Int,
                var image: String,
                var keywords: String,
                var name: String,
                var pid: Int
            )
        }

        /**
         * Has the same fields as Equity but is a separate type, so the two cannot be used in place
         * of each other.
         */
        data class Upgrade(
            var content: List<Content>,
            var id: Int,
            var image: String,
            var name: String,
            var pid: Int
        ) {
            /**
             * A separate type from Equity.Content, even though the fields are the same.
             */
            data class Content(
                var id: Int,
                var image: String,
                var keywords: String,
                var name: String,
                var pid: Int
            )
        }
    }
}
