/*
 * Runs a screen where the user types a new password twice and submits it together with a value
 * taken from the launching intent. Text changes in both fields are combined, so each edit re-runs
 * one validation pass. That pass sets the hint text and colour, and it enables the submit button
 * only when the first field passes its checks and the second field matches it. A submit click runs
 * a regex check and hands the request to WangJiPwd1Presenter, whose reply comes back through
 * resetpwd.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd.wang_ji_pwd1

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.checkedChanges
import com.jakewharton.rxbinding3.widget.textChanges
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SendCodeDate
import com.velvorio.zxydz.ui.login.wang_ji_pwd.WangJiPwdActivity
import com.velvorio.zxydz.utlis.JumpUtils

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.util.concurrent.TimeUnit

import veltevel.kotlin_boost.ext_checkFieldRegex
import veltevel.kotlin_boost.ext_isBanJiao
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppManager
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum

class WangJiPwd1Activity :  BaseMvpActivity<WangJiPwd1Presenter>(), WangJiPwd1View {

    override fun getContentView() = R.layout.activity_wang_ji_pwd1
    @SuppressLint("SetTextI18n", "CheckResult")
    override fun initView() {

        leftFinsh()
        // The presenter and its view link must be set before any click can reach the submit
        // subscriber below, because that subscriber calls mPresenter directly.
        mPresenter = WangJiPwd1Presenter()
        mPresenter.mView = this

        val mEtPwd = findViewById<EditText>(R.id.mEtPwd)
        val mEtPwds = mEtPwd.textChanges().skip(0)
        val mEtPwd2 = findViewById<EditText>(R.id.mEtPwd2)
        // RxBinding's textChanges emits the field's current text on subscribe, so combineLatest
        // produces a first pair at once and the button starts in whatever state the rules below
        // give for the initial text.
        val mEtPwds2 = mEtPwd2.textChanges().skip(0)
        // Both fields as [pwd, pwd2] (a password may contain "_")
        Observable.combineLatest(
                mEtPwds,
                mEtPwds2,
                BiFunction<CharSequence,CharSequence,List<String>> {
                    t1 , t2 -> listOf(t1.toString(), t2.toString())
                }
        ).subscribe{

            // Every branch ends with the button disabled except one: the first field is non-empty,
            // ext_isBanJiao is true, its length is 6 to 20, and the second field is non-empty and
            // equal to it. For example, "abc123" with "abc123" enables the button if ext_isBanJiao
            // holds, while "abc12" shows the length hint and disables it.
            val list = it
            // When ext_isBanJiao is false the button stays disabled whatever the length; only the
            // hint text differs between the 6..20 case and the out-of-range case.
            if (list[0].isNotEmpty() && !list[0].ext_isBanJiao()){
                if (list[0].length in 6..20){
                    findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
                    findViewById<Button>(R.id.mBtnLogin).isEnabled = false
                    findViewById<TextView>(R.id.mTvTiShi).setTextColor(ContextCompat.getColor(this, R.color.color_FF4F4F))
                    findViewById<TextView>(R.id.mTvTiShi).text = "登录密码不能是10位以下纯数字/字母/半角符号"
                    return@subscribe
                }
                findViewById<TextView>(R.id.mTvTiShi).setTextColor(ContextCompat.getColor(this, R.color.color_FF4F4F))
                findViewById<TextView>(R.id.mTvTiShi).text = "登录密码长度需在6-20位字符之间"
                findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
                findViewById<Button>(R.id.mBtnLogin).isEnabled = false
                return@subscribe
            }

            // Reached only when ext_isBanJiao returned true. A length of 6..20 restores the
            // neutral hint and leaves enabling to the match check against the second field.
            if (list[0].isNotEmpty()){
                if (list[0].length in 6..20){
                    findViewById<TextView>(R.id.mTvTiShi).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
                    findViewById<TextView>(R.id.mTvTiShi).text = "备注：请将密码设置为6-20位，并且由字母，数字和符号两种以上组合，不能与旧密码相同。"

                    // An empty second field keeps the button disabled, and so does any difference
                    // between the two texts, since they are compared exactly as typed.
                    if (list[1].isNotEmpty() && list[0]==list[1]) {
                        findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_red)
                        findViewById<Button>(R.id.mBtnLogin).isEnabled = true
                    }else{
                        findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
                        findViewById<Button>(R.id.mBtnLogin).isEnabled = false
                    }
                    return@subscribe
                }
                findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
                findViewById<Button>(R.id.mBtnLogin).isEnabled = false
                findViewById<TextView>(R.id.mTvTiShi).setTextColor(ContextCompat.getColor(this, R.color.color_FF4F4F))
                findViewById<TextView>(R.id.mTvTiShi).text = "登录密码长度需在6-20位字符之间"
                return@subscribe
            }

            // The first field is empty here, so the neutral hint is shown and the button is
            // disabled whatever the second field holds.
            findViewById<TextView>(R.id.mTvTiShi).setTextColor(ContextCompat.getColor(this, R.color.color_999999))
            findViewById<TextView>(R.id.mTvTiShi).text = "备注：请将密码设置为6-20位，并且由字母，数字和符号两种以上组合，不能与旧密码相同。"
            findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
            findViewById<Button>(R.id.mBtnLogin).isEnabled = false
        }

        val mIvClose = findViewById<ImageView>(R.id.mIvClose)
        mIvClose.clicks()
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe{
                    // Clearing the text also emits through textChanges, so the combined subscriber
                    // above re-runs its empty-field branch and sets the same disabled state.
                    findViewById<EditText>(R.id.mEtPwd).setText("")
                    findViewById<ImageView>(R.id.mIvClose).visibility = View.GONE
                    findViewById<Button>(R.id.mBtnLogin).isEnabled = false
                    findViewById<Button>(R.id.mBtnLogin).setBackgroundResource(R.drawable.button_press_color_set_red)
                }

        // Only mEtPwd follows the checkbox: checked shows its text in plain form, unchecked masks
        // it.
        val checkbox = findViewById<CheckBox>(R.id.checkbox)
        checkbox.checkedChanges().subscribe {
            if (it){
                findViewById<EditText>(R.id.mEtPwd).transformationMethod = HideReturnsTransformationMethod.getInstance()
            }else{
                findViewById<EditText>(R.id.mEtPwd).transformationMethod = PasswordTransformationMethod.getInstance()
            }
        }

        // throttleFirst lets through only the first click in each one-second window, so a quick
        // double tap sends one request.
        val mBtnLogin = findViewById<Button>(R.id.mBtnLogin)
        mBtnLogin.clicks()
                .throttleFirst(1,TimeUnit.SECONDS)
                .subscribe{

                    // Leading and trailing whitespace is removed before the regex check, and the
                    // trimmed value is what gets sent.
                    val newPwd = findViewById<EditText>(R.id.mEtPwd).text.toString().trim()
                    if (!newPwd.ext_checkFieldRegex(FormField_RegexEnum.LOGIN_PWD)){
                        ext_toast(FormField_RegexEnum.LOGIN_PWD.notice_str)
                        return@subscribe
                    }
                    // The first argument is the FIRSTTAG extra from the launching intent, and the
                    // presenter sends it as the mobile parameter.
                    mPresenter.resetpwd(intent.getStringExtra(JumpUtils.FIRSTTAG) , newPwd)
                }
    }

    /**
     * The presenter calls this for each successful response. The message is always toasted, and
     * only code 1 finishes this screen and the WangJiPwdActivity instance, if one is set.
     */
    override fun resetpwd(t: SendCodeDate) {
        ext_toast(t.msg)
        if (t.code == 1){
            WangJiPwdActivity.instance?.let { AppManager.getInstance().finishActivity(it) }
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
