/*
 * Parcelable response model: BuyBookDate carries a status code, message and time around a Data
 * payload holding one delivery address, a list of books and member details, all as nested data
 * classes. @Parcelize generates the parcel code for each annotated class, so instances can be
 * passed between Android components in an Intent or Bundle.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * Implements MyDataBean with Data as its type argument by overriding code, data and msg; time is
 * an extra field of this class alone.
 */
@Parcelize
data class BuyBookDate(
    override var code: Int,
    override var data: Data,
    override var msg: String,
    var time: String
) : MyDataBean<BuyBookDate.Data> {

    @Parcelize
    data class Data(
        var address: Address,
        var book: List<Book>,
        var member: Member
    ) : Parcelable {

        @Parcelize
        data class Address(
            var id: Int,
            var addressee: String,
            var province: Int,
            var city: Int,
            var district: Int,
            var add_time: Long,
            var beizhu: @RawValue Any,
            var address: String,
            var dizhiname: String,
            var phone: String,
            var user_id: Int,
            var isinfo: Int
        ) : Parcelable

        @Parcelize
        data class Member(
            var isinfo: Int,
            var app : String,
            var express : String,
            var vip: @RawValue List<Vip>
        ) : Parcelable{
            data class Vip(
                var id: Int,
                var image: String,
                var keywords: String,
                var pid: Int
            )
        }

        /**
         * price stays a String and add_time a Long exactly as received, and nothing in this class
         * parses or converts them.
         */
        @Parcelize
        data class Book(
            var add_time: Long,
            var book_name: String,
            var borro_num: Int,
            var category_age_id: String,
            var category_cbs_id: String,
            var category_zl_id: String,
            var category_character_id: String,
            var category_gender_id: String,
            var content: String,
            var coordinate: String,
            var description: String,
            var id: Int,
            var price: String,
            var stock: Int,
            var thumb: String
        ) : Parcelable
    }
}
