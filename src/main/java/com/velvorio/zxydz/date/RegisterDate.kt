/*
 * Holds a registration response as a Parcelable data class, with code, data and msg fulfilling the
 * MyDataBean<Data> contract and time kept alongside them. @RawValue lets Parcelize write the
 * nested Data without Data itself being Parcelable.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

//用户注册数据
@Parcelize
data class RegisterDate(
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
):MyDataBean<RegisterDate.Data> {
    /**
     * Wraps the single Userinfo record in the response payload.
     */
    data class Data(
        var userinfo: Userinfo
    ) {
        /**
         * Flat user profile whose Int and String fields are non-null with no defaults, so every
         * field must be supplied when one is built.
         */
        data class Userinfo(
            var add_vip_time: Int,//添加VIP的时间
            var avatar: String,//头像
            var createtime: Int,//创建时间
            var expires_in: Int,//有效期
            var expiretime: Int,
            var registrationid: String,
            var group_id: Int,
                var id: Int,
            var school_id: Int,
                var class_id: Int,
                var class_type: Int,
            var mobile: String,//手机号
            var nickname: String,//昵称
            var score: Int,
            var token: String,//令牌
            var user_id: Int,
            var group_chatid: String,
            var username: String,
            var vip_status: Int
        )
    }
}
