/*
 * Models an order-list response: a Parcelable envelope whose data is a list of orders, where each
 * order carries its history entries and each entry carries the book it refers to.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * Parcelize generates the Parcelable code from the constructor properties; code, data and msg fill
 * in MyDataBean's members, and time is an extra field. RawValue makes data go through the generic
 * Parcel value writer.
 */
@Parcelize
data class OrderListDate(
    override var code: Int,
    override var data: @RawValue List<Data>,
    override var msg: String,
    var time: String
) : MyDataBean<List<OrderListDate.Data>> {
    /**
     * One order. Amounts such as totalprice and refund_price are strings, so any arithmetic on
     * them needs parsing first.
     */
    data class Data(
        var booknumber: Int,
        var confirmtime: Long,
        var finishtime: Int,
        var history: List<History>,
        var id: Int,
        var erweima: String,
        var ordersn: String,
        var ordertype: Int,
        var paytime: Long,
        var paytype: Int,
        var refund_price: String,
        var send_addtess_id: Int,
        var sendtype: String,
        var status: Int,
        var third_sn: String,
        var totalnum: Int,
        var totalprice: String,
        var user_id: Int
    ) {
        /**
         * Each entry holds both book_id and the full book object. Its endtime is a Long, while
         * addtime and begintime are Int.
         */
        data class History(
            var addtime: Int,
            var begintime: Int,
            var book: Book,
            var book_id: Int,
            var endtime: Long,
            var id: Int,
            var order_id: Int,
            var type: Int,
            var user_id: Int
        ) {
            /**
             * Book details. Here too, price and every category id are kept as strings.
             */
            data class Book(
                var add_time: Int,
                var book_name: String,
                var borro_num: Int,
                var category_age_id: String,
                var category_bent_id: String,
                var category_cbs_id: String,
                var category_character_id: String,
                var category_gender_id: String,
                var category_zl_id: String,
                var content: String,
                var coordinate: String,
                var description: String,
                var id: Int,
                var price: String,
                var stock: Int,
                var thumb: String
            )
        }
    }
}
