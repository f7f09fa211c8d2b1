/*
 * Holds only an integer code, with no message, time or payload fields.
 */
package com.velvorio.zxydz.date

data class BtnJieShuDate(
        var code: Int
)
