/*
 * Wraps one mutable code string in a data class.
 */
package com.velvorio.zxydz.date

data class WxLoginCodeDate(var code: String)
