/*
 * Wraps a raw result map by copying its "resultStatus", "result" and "memo" string entries into
 * read-only properties, which toString joins into one line.
 */
package com.oblevan.rxbase.utlis

import android.text.TextUtils

class PayResult//需要解析结果字符串形式
(rawResult: Map<*, *>) {
    var resultStatus: String? = null //结果状态码
        private set
    var result: String? = null//成功之后返回的信息
        private set
    var memo: String? = null
        private set

    init {

        for (key in rawResult.keys) {
            // Keys are matched by their text. A missing key leaves its property null, and any
            // other key is ignored.
            if (TextUtils.equals(key as CharSequence?, "resultStatus")) {
                resultStatus = rawResult[key] as String?
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult[key] as String?
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult[key] as String?
            }
        }

    }

    override fun toString(): String {
        return "resultStatus={$resultStatus};memo={$memo};result={$result}"
    }
}
