/*
 * Collects a phone number, password and verification code, and asks the presenter to send a code
 * or to submit the form. The submit button is enabled only while all three fields hold text. Every
 * click handler is throttled. Before either request is sent, the phone number is checked against
 * the mobile-phone pattern. The presenter answers through sendCode or register. A register reply
 * with code 1 opens school selection and closes this screen, and any other reply shows its
 * message.
 */
package com.velvorio.zxydz.ui.login.wanshan

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SendCodeDate
import com.velvorio.zxydz.ui.school_select.SchoolSelectActivity
import com.velvorio.zxydz.utlis.JumpUtils

import io.reactivex.Observable
import io.reactivex.functions.Function3

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_wan_shan_zi_liao.*

import veltevel.kotlin_boost.ext_checkFieldRegex
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum

class WanShanZiLiaoActivity : BaseMvpActivity<WanShanZiLiaoPresenter>(), WanShanZiLiaoView {
    override fun register(t: SendCodeDate) {
        // Only code 1 counts as success. Calling finish after starting the next activity means
        // back navigation does not return here.
        if (t.code==1){
            JumpUtils.JumpActivity(this, SchoolSelectActivity::class.java)
            finish()
        }else{
            ext_toast(t.msg)
        }
    }
    /**
     * The server message is shown for every reply, whether or not the code was sent.
     */
    override fun sendCode(t: SendCodeDate) {
        ext_toast(t.msg)
    }

    override fun getContentView(): Int {
        return R.layout.activity_wan_shan_zi_liao
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this,findViewById<LinearLayout>(R.id.head))
        leftFinsh()
        // The presenter is created and given this view before any subscription below can call into
        // it.
        mPresenter=WanShanZiLiaoPresenter()
        mPresenter.mView=this
        // Because of skipInitialValue, nothing is emitted until each of the three fields has
        // changed at least once, so the button keeps its layout state until then. After that,
        // filling account and password with an empty code gives false.
        Observable.combineLatest(mEtAccount.textChanges().skipInitialValue() , mEtPwd.textChanges().skipInitialValue() , mEtYanZhengMa.textChanges().skipInitialValue() , Function3<CharSequence, CharSequence, CharSequence, Boolean>{
            t1, t2, t3 ->  t1.isNotEmpty() && t2.isNotEmpty() && t3.isNotEmpty()
        }).subscribe {
            mBtnLogin.setBackgroundResource(if (it)  R.drawable.button_press_red else R.drawable.button_press_color_set_red)
            mBtnLogin.isEnabled=it
        }

        // Clearing the password makes the combined check false on its next emission. The button is
        // also disabled here directly.
        mIvClose.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            mEtPwd.setText("")
            mIvClose.visibility=View.GONE
            mBtnLogin.isEnabled=false
            mBtnLogin.setBackgroundResource(R.drawable.button_press_color_set_red)
        }
        // throttleFirst drops any further taps within 500 ms of a tap that got through.
        mBtnLogin.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            val account=mEtAccount.text.toString().trim()
            val pwd=mEtPwd.text.toString().trim()
            val yanzhenngma=mEtYanZhengMa.text.toString().trim()
            val mobilePhoneChina=FormField_RegexEnum.MOBILE_PHONE_CHINA
            // Only the account is checked against the pattern. The password and code are sent
            // trimmed but unchecked.
            if(!account.ext_checkFieldRegex(mobilePhoneChina)){
                ext_toast(mobilePhoneChina.notice_str)
                return@subscribe
            }
            mPresenter.register(account,pwd,yanzhenngma)

        }

        // This uses the same phone check as submit, so no code request goes out for a malformed
        // number.
        mTvFaYanZhengMa.clicks().throttleFirst(500,TimeUnit.MILLISECONDS).subscribe {
            val account=mEtAccount.text.toString().trim()
            val mobilePhoneChina=FormField_RegexEnum.MOBILE_PHONE_CHINA
            if(!account.ext_checkFieldRegex(mobilePhoneChina)){
                ext_toast(mobilePhoneChina.notice_str)
                return@subscribe
            }
            mPresenter.sendCode(account)

        }
        // This handler is throttled to one second, unlike the 500 ms used by the other buttons.
        mIvFaYanZhengMaClose.clicks().throttleFirst(1,TimeUnit.SECONDS).subscribe {
            mEtYanZhengMa.setText("")
            mIvFaYanZhengMaClose.visibility=View.GONE
            mBtnLogin.isEnabled=false
            mBtnLogin.setBackgroundResource(R.drawable.button_press_color_set_red)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
