/*
 * Screen that takes a mobile number and a verification code, asks the server to send and then
 * check the code, and opens WangJiPwd1Activity when the check succeeds. initView creates the
 * presenter, wires it to this view and subscribes to the text and click streams. Button taps check
 * the phone against MOBILE_PHONE_CHINA before calling the presenter. Results come back through
 * sendCode and checkCode.
 */
package com.velvorio.zxydz.ui.login.wang_ji_pwd

import android.annotation.SuppressLint
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SendCodeDate
import com.velvorio.zxydz.ui.login.wang_ji_pwd.wang_ji_pwd1.WangJiPwd1Activity
import com.velvorio.zxydz.utlis.JumpUtils
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_wang_ji_pwd.*
import veltevel.kotlin_boost.ext_checkFieldRegex
import veltevel.kotlin_boost.ext_start_countingSeconds_toResendVerifyCode
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum

class WangJiPwdActivity : BaseMvpActivity<WangJiPwdPresenter>(), WangJiPwdView {


    companion object {
        /**
         * Set to the current screen in initView and cleared in onDestroy.
         */
        var instance: WangJiPwdActivity? = null
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        ImmersionBar.setTitleBar(this, head)
        instance = this

        leftFinsh()
        mPresenter = WangJiPwdPresenter()
        mPresenter.mView = this

        // Neither stream emits until its field has been edited once, so the button keeps its
        // initial state until both fields have changed. After that it is enabled only while both
        // fields are non-empty.
        Observable.combineLatest(
            mEtAccount.textChanges().skipInitialValue(),
            mEtYanZhengMa.textChanges().skipInitialValue(),
            BiFunction { t1: CharSequence, t2: CharSequence ->
                t1.isNotEmpty() && t2.isNotEmpty()
            }
        )
            .subscribe { b ->
                mBtnLogin.setBackgroundResource(if (b) R.drawable.button_press_red else R.drawable.button_press_color_set_red)
                mBtnLogin.isEnabled = b
            }
        // throttleFirst drops any tap within one second of the last accepted one, here and on the
        // two buttons below.
        mIvClose.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                mEtAccount.setText("")
                mIvClose.visibility = View.GONE
                // setText("") also fires textChanges, but combineLatest stays silent until both
                // fields have emitted, so the button is reset directly.
                mBtnLogin.isEnabled = false
                mBtnLogin.setBackgroundResource(R.drawable.button_press_color_set_red)
            }
        mBtnLogin.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val phone = mEtAccount.text.toString().trim()
                val code = mEtYanZhengMa.text.toString().trim()
                val mobilePhoneChina = FormField_RegexEnum.MOBILE_PHONE_CHINA
                if (!phone.ext_checkFieldRegex(mobilePhoneChina)) {
                    ext_toast(mobilePhoneChina.notice_str)
                    return@subscribe
                }
                // Only the phone format is checked locally; the code goes to the server as typed,
                // trimmed.
                mPresenter.checkCode(phone, code)

            }
        mTvFaYanZhengMa.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                val phone = mEtAccount.text.toString().trim()
                val mobilePhoneChina = FormField_RegexEnum.MOBILE_PHONE_CHINA
                if (!phone.ext_checkFieldRegex(mobilePhoneChina)) {
                    ext_toast(mobilePhoneChina.notice_str)
                    return@subscribe
                }
                mPresenter.sendCode(phone)

            }
    }


    override fun sendCode(t: SendCodeDate) {
        ext_toast(t.msg)
        // The server message is always shown; the resend countdown starts only when the response
        // code is 1.
        if (t.code == 1) {
            mTvFaYanZhengMa.ext_start_countingSeconds_toResendVerifyCode()
        }
    }

    override fun checkCode(t: SendCodeDate) {
        if (t.code == 1) {
            // The trimmed phone number is handed to the next screen.
            JumpUtils.JumpActivity(
                this@WangJiPwdActivity,
                WangJiPwd1Activity::class.java, mEtAccount.text.toString().trim()
            )
        }else{
            ext_toast(t.msg)
        }

    }


    override fun onDestroy() {
        super.onDestroy()
        dispose()
        // The identity check stops an older screen's destruction from clearing a newer screen's
        // reference.
        if (instance === this) instance = null
    }

    override fun getContentView(): Int {
        return R.layout.activity_wang_ji_pwd
    }
}
