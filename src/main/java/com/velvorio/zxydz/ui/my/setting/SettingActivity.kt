/*
 * Screen for editing the stored nickname, showing an address from the server and logging out.
 * initView links the presenter to this view, asks for the address and fills the name field from
 * the "userName" preference. The presenter replies through the three SettingView callbacks below.
 * A saved nickname is written back to preferences and copied into the IM user record. A successful
 * tuichu clears login, SDK, cache and IM state before the screen closes.
 */
package com.velvorio.zxydz.ui.my.setting

import android.annotation.SuppressLint

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.mob.MobSDK
import com.mob.imsdk.model.IMUser
import com.mob.tools.utils.ResHelper
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.ChangeNameDate
import com.velvorio.zxydz.date.SendCodeDate
import com.velvorio.zxydz.ui.im.mobim.biz.UserManager
import com.velvorio.zxydz.ui.login.wanshan.WanShanZiLiaoActivity
import com.velvorio.zxydz.ui.my.yijian_fankui.adress.AdressActivity
import com.velvorio.zxydz.utlis.JumpUtils

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_setting.*

import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class SettingActivity : BaseMvpActivity<SettingPresenter>(), SettingView {
    override fun getAddress(t: AddAddress) {
        // Only a code of 1 with isinfo of 1 updates aaaaa. A code of 1 with any other isinfo
        // changes nothing and shows nothing, while any other code shows the server message.
        if (t.code==1) {
            if (t.data.isinfo==1){
                aaaaa.text = t.data.dizhiname
            }
        }else{
            ext_toast(t.msg)
        }
    }
    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "编辑资料"
        leftFinsh()
        // The presenter must be created and given this view before any presenter call, because its
        // replies are sent through mView.
        mPresenter = SettingPresenter()
        mPresenter.mView = this
        tabIcon.text = "保存"
        // Requested once at startup, and the result arrives in getAddress.
        mPresenter.getAddress()
        mEtName.setText(AppSPUtils.getString("userName"))
        // throttleFirst lets the first click through and drops further clicks for 500 ms, so a
        // quick double tap opens one screen.
        mRlShouAdrss.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            JumpUtils.JumpActivity(this, AdressActivity::class.java)
        }
        //退出
        mTvTuiChu.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
           mPresenter.tuichu()
        }
        //完善
        mRlWanShan.clicks().subscribe {
            JumpUtils.JumpActivity(this, WanShanZiLiaoActivity::class.java)
        }
        tabIcon.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // The name is trimmed before the check, so input of "  " becomes "", shows a toast and
            // sends no request.
            val trim = mEtName.text.toString().trim()
            if (trim.isEmpty()) {
                ext_toast("请输入昵称")
                return@subscribe
            }
            mPresenter.changenickname(trim)
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_setting
    }

    override fun changenickname(t: ChangeNameDate) {
        // The server message is shown on both success and failure.
        ext_toast(t.msg)
        if (t.code == 1) {
            // The preference is written first because the IM user built below reads its nickname
            // back from "userName".
            AppSPUtils.putString("userName",t.data.nickname)
            mEtName.setText(t.data.nickname)
            val imUser = IMUser()
            imUser.avatar = AppSPUtils.getString("avatar")
            imUser.id = AppSPUtils.getString("id")
            imUser.nickname = AppSPUtils.getString("userName")
            UserManager.saveUserInfo(imUser)
        }

    }

    override fun tuichu(t: SendCodeDate) {
        // Local cleanup runs only when the server returns code 1. Otherwise the user stays logged
        // in and only sees the message.
        if (t.code==1) {
            clearLogin()
            isLogin()
            MobSDK.clearUser()
            ResHelper.clearCache(this)
            UserManager.logout()
            UserManager.deleteUser()
            finish()
        }else{
            ext_toast(t.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
