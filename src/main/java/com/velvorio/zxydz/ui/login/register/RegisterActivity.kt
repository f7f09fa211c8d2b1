/*
 * Registration screen that wires its views with RxBinding and keeps the submit button enabled only
 * while the account, password and code fields are all non-empty. Before the send-code and register
 * taps call RegisterPresenter, each checks the account against the MOBILE_PHONE_CHINA pattern.
 * Results come back through the RegisterView methods sendCode and register. Both toast the server
 * message and act further only when code is 1. initView creates the presenter and sets its view
 * before subscribing, so every click finds mPresenter ready.
 */
package com.velvorio.zxydz.ui.login.register

import android.annotation.SuppressLint
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SendCodeDate
import io.reactivex.Observable
import io.reactivex.functions.Function3
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_register.*
import veltevel.kotlin_boost.ext_checkFieldRegex
import veltevel.kotlin_boost.ext_start_countingSeconds_toResendVerifyCode
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum

class RegisterActivity : BaseMvpActivity<RegisterPresenter>(), RegisterView {

    override fun getContentView(): Int =R.layout.activity_register

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        leftFinsh()
        mPresenter = RegisterPresenter()
        mPresenter.mView = this

        // Because of skipInitialValue, combineLatest emits only after all three fields have each
        // been edited once. Until then the button keeps the state given by the layout.
        val accountChanges: Observable<CharSequence> = findViewById<EditText>(R.id.mEtAccount).textChanges().skipInitialValue()
        val pwdChanges: Observable<CharSequence> = findViewById<EditText>(R.id.mEtPwd).textChanges().skipInitialValue()
        val codeChanges: Observable<CharSequence> = findViewById<EditText>(R.id.mEtYanZhengMa).textChanges().skipInitialValue()
        // Example: account "138", password "" and code "1" give false. The button is then disabled
        // and shows button_press_color_set_red.
        Observable.combineLatest(accountChanges,
                pwdChanges,
                codeChanges,
                Function3<CharSequence, CharSequence, CharSequence, Boolean> { t1, t2, t3 -> t1.length > 0 && t2.length > 0&&t3.length > 0 })
                .subscribe {
                    mBtnLogin.setBackgroundResource(if (it) R.drawable.button_press_red else R.drawable.button_press_color_set_red)
                    mBtnLogin.isEnabled = it
                }


        val closeClicks = findViewById<ImageView>(R.id.mIvClose).clicks()
        // Clearing the password here disables the button directly. setText("") also makes
        // pwdChanges emit an empty value, and that drives the combined check to false again.
        closeClicks.throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mEtPwd.setText("")
            mIvClose.visibility = View.GONE
            mBtnLogin.isEnabled = false
            mBtnLogin.setBackgroundResource(R.drawable.button_press_color_set_red)
        }

        val registerClicks = findViewById<Button>(R.id.mBtnLogin).clicks()
        // throttleFirst lets one tap through and drops further taps for 500 ms, so a double tap
        // sends one request.
        registerClicks.throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // Values are trimmed here, while the enable check above counts untrimmed
                    // characters.
                    val name = mEtAccount.text.toString().trim()
                    val pwd = mEtPwd.text.toString().trim()
                    val yanzhengma = mEtYanZhengMa.text.toString().trim()
                    val mobilePhoneChina = FormField_RegexEnum.MOBILE_PHONE_CHINA
                    // Only the account is validated. The password and code go to the presenter as
                    // trimmed, with no format check.
                    if (!name.ext_checkFieldRegex(mobilePhoneChina)) {
                        ext_toast(mobilePhoneChina.notice_str)
                        return@subscribe
                    }
                    mPresenter.register(name,pwd,yanzhengma)
                }

        findViewById<TextView>(R.id.mTvFaYanZhengMa).clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val name = mEtAccount.text.toString().trim()
            val mobilePhoneChina = FormField_RegexEnum.MOBILE_PHONE_CHINA
            if (!name.ext_checkFieldRegex(mobilePhoneChina)) {
                ext_toast(mobilePhoneChina.notice_str)
                return@subscribe
            }
            mPresenter.sendCode(name)
        }

        // This close icon is throttled to one second, while the other views use 500 ms.
        findViewById<ImageView>(R.id.mIvFaYanZhengMaClose).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe{
            mEtYanZhengMa.setText("")
            mIvFaYanZhengMaClose.visibility = View.GONE
            mBtnLogin.isEnabled = false
            mBtnLogin.setBackgroundResource(R.drawable.button_press_color_set_red)
        }
    }

    override fun sendCode(t: SendCodeDate) {
            ext_toast(t.msg)
            // Code 1 starts the resend countdown on the send-code text. The message is toasted for
            // any code.
            if (t.code==1){
                findViewById<TextView>(R.id.mTvFaYanZhengMa).ext_start_countingSeconds_toResendVerifyCode()
            }
    }

    override fun register(t: RegisterDate) {
        ext_toast(t.msg)
        // The screen closes only when code is 1. Other codes just show the toast and leave the
        // form as filled.
        if (t.code==1){
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
