/*
 * Holds a server response listing book orders: a code, message and time string around a list of
 * order records, each with its books. It is Parcelable and fills the code, data and msg properties
 * of MyDataBean, typed as a list of its nested Data.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * Parcelize builds the Parcel code from the constructor properties, time included; data is marked
 * RawValue, so its list is written with Parcel's generic value writing.
 */
@Parcelize
data class BookRecordDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<BookRecordDate.Data>> {
    /**
     * One order; its times are Long, while prices are kept as Strings.
     */
    data class Data(
        var begintime: Long, //开始时间
        var book: List<Book>,
        var confirmtime: Long, //确认收货时间
        var finishtime: Long, //完成时间
        var id: Int, //订单编号
        var ordersn: String,
        var ordertype: Int, //订单类型
        var paytime: Long, //支付时间
        var isapp: Int,//归还方式
        var paytype: Int, //支付方式
        var erweima: String,
        var refund_price: String,//可退款金
        var send_addtess_id: Int,//地址id
        var sendtype: String,
        var status: Int,//归还状态

        var third_sn: String,
        var totalnum: Int,//总数量
        var totalprice: String,//总价
        var user_id: Int,
    ) {
        /**
         * One book in an order; add_time is an Int, unlike the order's Long times.
         */
        data class Book(
            var add_time: Int,
            var book_name: String,
            var borro_num: Int,
            var category_age_id: String,//年龄
            var category_bent_id: String,
            var category_cbs_id: String,//出版社
            var category_character_id: String,//主题
            var category_gender_id: String,//性别
            var category_zl_id: String,//阅读类型
            var content: String,//简介
            var coordinate: String,//位置
            var description: String,
            var id: Int,
            var price: String,
            var stock: Int,
            var thumb: String,
        )
    }
}
