/*
 * Pairs each form field's full-match pattern with its failure notice.
 */
package veltevel.kotlin_boost.static_util_pack

enum class FormField_RegexEnum(val regex: Regex, val notice_str: String) {
    MOBILE_PHONE_CHINA(Regex("^1[3-9]\\d{9}$"), "请输入正确的手机号"),
    LOGIN_PWD(Regex("^[\\x21-\\x7E]{6,20}$"), "登录密码长度需在6-20位字符之间")
}
