/*
 * Checks a phone string against the library's MOBILE_PHONE_CHINA pattern through
 * ext_checkFieldRegex.
 */
package com.velvorio.zxydz.utlis

import veltevel.kotlin_boost.ext_checkFieldRegex
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum

object VerifyUtils {
    fun isPhoneNumber(phone: String): Boolean = phone.ext_checkFieldRegex(FormField_RegexEnum.MOBILE_PHONE_CHINA)
}
