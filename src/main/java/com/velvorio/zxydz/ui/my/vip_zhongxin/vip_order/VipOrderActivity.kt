/*
 * Shows one VIP package and pays for it through WeChat Pay or Alipay. initView wires the views,
 * creates the presenter and asks it for the package whose id came in the intent. getBuyVip then
 * stores it in vip and fills the screen. The pay button sends an order to the presenter, which
 * calls back wxPay or aplay with signed payment data from the server. WeChat data goes to the
 * WeChat app through its SDK. Alipay runs on a worker thread and posts its result to mHandler,
 * which opens the success screen or shows a failure toast.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.text.TextUtils

import com.alipay.sdk.app.PayTask
import com.oblevan.rxbase.utlis.AuthResult
import com.oblevan.rxbase.utlis.PayResult
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.BuyVipDate
import com.velvorio.zxydz.date.WxPayDate
import com.velvorio.zxydz.ui.library.buy_book.pay_succeed.PaySuccessActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_vip_order.*

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast

/**
 * Acts as the VipOrderView for VipOrderPresenter, receiving each server response through the
 * interface callbacks.
 */
class VipOrderActivity : BaseMvpActivity<VipOrderPresenter>(), VipOrderView {
    override fun getContentView(): Int = R.layout.activity_vip_order

    @SuppressLint("CheckResult")
    override fun initView() {
        // Uses a transparent status bar with light icons, and lets mLLL make room for the status
        // bar so the header is not drawn under it.
        ImmersionBar.with(this).transparentStatusBar()
            .statusBarDarkFont(false)
            .init()
        ImmersionBar.setTitleBar(this, mLLL)
        // The presenter must hold this view before getBuyVip runs below, since its callbacks go to
        // mView.
        mPresenter = VipOrderPresenter()
        mPresenter!!.mView = this
        // The two boxes act as a radio pair. Checking mCb1 unchecks mCb2, and mCb2's listener then
        // sets mCb1 to true, which it already is, so the callbacks stop there.
        mCb1.setOnCheckedChangeListener { buttonView, isChecked ->
            payByWeChat = isChecked
            mCb2.isChecked = !isChecked
        }
        mCb2.setOnCheckedChangeListener { buttonView, isChecked ->
            mCb1.isChecked = !isChecked
        }
        mIvFanHui.clicks().subscribe {
            finish()
        }
        // throttleFirst ignores taps within 500 ms of the last accepted one, so a quick double tap
        // creates only one order.
        mBtnPay.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // vip stays null until getBuyVip gets a successful response, so an early tap or a
            // failed load ends here.
            if (vip == null) {
                ext_toast("数据异常请稍后重试!")
                return@subscribe
            }
            // Quantity is always 1 and the price is the package's gcost. Following the presenter's
            // comments, paytype 2 is WeChat, 1 is Alipay, and ordertype 2 is a VIP purchase.
            if (mCb1.isChecked) {
                mPresenter!!.wxPay("开通会员", vip!!.keywords, vip!!.id.toString(), 1, vip!!.gcost, 2, 2)
            } else {
                mPresenter!!.aplay("开通会员", vip!!.keywords, vip!!.id.toString(), 1, vip!!.gcost, 1, 2)
            }
        }
        // With no extra in the intent, -1 is sent to the server as the package id.
        mPresenter!!.getBuyVip(intent.getIntExtra(JumpUtils.FIRSTTAG, -1))
    }

    /**
     * Set only by a successful getBuyVip and read by the pay button.
     */
    var vip: BuyVipDate.Data? = null
    var payByWeChat = true
    /**
     * A code of 1 means success. Any other code shows the server's message and closes the screen,
     * since there is no package to buy.
     */
    override fun getBuyVip(t: BuyVipDate) {
        if (t.code == 1) {
            vip = t.data
            mTvName.text = t.data.keywords
            mTvMoney.text = t.data.gcost
            mIvImage.ext_glide_ImageView(this, t.data.image)
        } else {
            ext_toast(t.msg)
            finish()
        }
    }

    /**
     * On success, the server's payinfo fields are copied one by one into a PayReq and handed to
     * the WeChat app. Any other code only shows the server message.
     */
    override fun wxPay(t: WxPayDate) {
        if (t.code == 1) {
            val api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
            // The app must be registered with the WeChat API before sendReq is called.
            api.registerApp("WX_APP_ID_PLACEHOLDER")
            if (!api.isWXAppInstalled()) {
                ext_toast("你没有安装微信")
                return
            }
            val req = PayReq()
            req.appId = t.data.payinfo.appid
            req.partnerId = t.data.payinfo.partnerid
            req.prepayId = t.data.payinfo.prepayid
            req.nonceStr = t.data.payinfo.noncestr
            // PayReq takes every field as a string, so the numeric timestamp is converted here.
            req.timeStamp = t.data.payinfo.timestamp.toString()
            req.packageValue = t.data.payinfo.`package`
            req.sign = t.data.payinfo.sign
            api.sendReq(req)
        } else {
            ext_toast(t.msg)
        }
    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so it runs on a new thread. Its
     * second argument, true, asks the SDK to show its loading UI. The result map goes back to the
     * main thread through mHandler, because toasts and navigation happen there.
     */
    override fun aplay(t: AplayDate) {
        if (t.code == 1) {
            val runnable = Runnable {
                val alipay = PayTask(this@VipOrderActivity)
                val result = alipay.payV2(t.data.payinfo, true)
                val msg =  Message()
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(runnable)
            payThread.start()
        } else {
            ext_toast(t.msg)
        }
    }

    /**
     * Message.what codes that tell mHandler which kind of result a message carries.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ext_toast("支付成功");
                        // A successful payment opens the success screen and closes this order
                        // screen, so Back does not return to it.
                        JumpUtils.JumpActivity(this@VipOrderActivity, PaySuccessActivity::class.java)
                        finish()
                    } else {
                        ext_toast("支付失败");
                    }
                }

                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult = AuthResult(msg.obj as Map<String, String>, true)
                    val resultStatus = authResult.resultStatus

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.resultCode, "200")) {
                        ext_toast(("授权成功\n" + String.format("authCode:%s", authResult.authCode)))
                    } else {
                        // 其他状态值则为授权失败
                        ext_toast(("授权失败" + String.format("authCode:%s", authResult.authCode)))
                    }
                }

                else -> {
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
