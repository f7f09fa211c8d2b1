/*
 * Holds a parcelable server response made of a status code, a message, a time string and a Data
 * payload with two lists, course-history records and current books, typed to MyDataBean through
 * its nested Data class.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class UserDongTaiDate(
    override var code: Int,
    override var data:@RawValue Data,
    override var msg: String,
    var time: String
):MyDataBean<UserDongTaiDate.Data> {
    data class Data(
        var courhis: List<Courhi>,
        var currbooks: List<Currbook>
    ) {
        /**
         * Each record ties a book and chapter to a user's score, which is kept as a String.
         */
        data class Courhi(
            var annex_addtime: String,
            var annex_url: String,
            var annex_time: String,
            var book_id: Int,
            var book_name: String,
            var book_thumb: String,
            var chapter_id: Int,
            var course_type: Int,
            var dis_str: String,
            var grade_name: String,
            var id: Int,
            var score: String,
            var score_addtime: Long,
            var user_age: Int,
            var user_avatar: String,
            var user_id: Int,
            var user_nickname: String
        )

        /**
         * isCurrent is an Int flag, not a Boolean.
         */
        data class Currbook(
            var book_name: String,
            var id: Int,
            var isCurrent: Int,
            var start_time: String,
            var thumb: String
        )
    }
}
