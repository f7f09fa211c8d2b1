/*
 * Shows an order page for the books passed in through the launching intent and submits it through
 * BuyBookPresenter, in one of two modes chosen by the "type" extra. initView wires the views and
 * click streams. The pay button joins the ids and prices of mList into comma-separated strings and
 * calls one of three presenter methods, chosen by the mode and by which payment checkbox is
 * ticked. The presenter answers through the BuyBookView callbacks getAddress, wxPay, aplay and
 * jieshu. The Alipay result comes back on a worker thread and is posted to mHandler on the main
 * thread. getAddress is requested on every onResume, so an address chosen in AdressActivity shows
 * up when the user returns.
 */
package com.velvorio.zxydz.ui.library.buy_book

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.oblevan.rxbase.utlis.AuthResult
import com.oblevan.rxbase.utlis.PayResult
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.OrderBookslAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.AplayDate
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.WxPayDate
import com.velvorio.zxydz.ui.library.buy_book.pay_succeed.PaySuccessActivity
import com.velvorio.zxydz.ui.my.yijian_fankui.adress.AdressActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import io.reactivex.functions.Action
import kotlinx.android.synthetic.main.activity_buy_book.*
import veltevel.kotlin_boost.ext_toast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class BuyBookActivity : BaseMvpActivity<BuyBookPresenter>(), BuyBookView {

    /**
     * Stays 0 until getAddress reports an address with isinfo == 1, and is passed unchanged to
     * every presenter call, so an order submitted before that carries 0.
     */
    var addressId = 0
    /**
     * Holds the "type" extra: "1" selects the purchase layout and the two payment branches, while
     * any other value, including null, selects the mRlGuiHuan layout and jieshu.
     */
    var replace: String? = null
    /**
     * Its order sets the order of ids and prices in the joined strings sent with the order, and
     * its size is what the pay handler passes as id.
     */
    var mList = ArrayList<BuyBookDate.Data.Book>()
    var payByWeChat = true

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏，不写默认透明色
            .statusBarDarkFont(false)   //状态栏字体不用深色，不写默认为亮色
            .init()
        ImmersionBar.setTitleBar(this, mLLL)
        // The presenter must exist and know its view before any click or onResume can reach it,
        // because every handler below calls mPresenter.
        mPresenter = BuyBookPresenter()
        mPresenter.mView = this
        replace = intent.getStringExtra("type")
        // The "data" extra is required here, since addAll is handed whatever
        // getParcelableArrayListExtra returns.
        mList.addAll(intent.getParcelableArrayListExtra("data"))

        // The "app" and "send" extras are only read in this mode; the delivery price is shown with
        // a ￥ prefix.
        if (replace == "1") {
            mRlGuiHuan.visibility = View.GONE
            mLLGouMai.visibility = View.VISIBLE
            mmmmmmmaaaa.text = intent.getStringExtra("app")
            mTvPeiSongjiage.text = "￥" + intent.getStringExtra("send")
        } else {
            mRlGuiHuan.visibility = View.VISIBLE
            mLLGouMai.visibility = View.GONE
        }
        // Disabling nested scrolling lets the list scroll together with its parent instead of on
        // its own.
        mRvBooks.isNestedScrollingEnabled = false
        val layoutManager = LinearLayoutManager(this)

        mRvBooks.layoutManager = layoutManager
        val adapter = OrderBookslAdapter(this, mList)
        mRvBooks.adapter = adapter

        // The two checkboxes work as a pair: ticking one unticks the other and unticking one ticks
        // the other. The listeners stop calling each other because setChecked only fires when the
        // state actually changes.
        mCb1.setOnCheckedChangeListener { _, isChecked ->
            payByWeChat = isChecked
            mCb2.isChecked = !isChecked
        }

        mCb2.setOnCheckedChangeListener { _, isChecked ->
            mCb1.isChecked = !isChecked
        }

        // AdressActivity reports nothing back directly; the chosen address is picked up by the
        // getAddress call in onResume.
        addAddress.clicks().subscribe {
            JumpUtils.JumpActivity(this, AdressActivity::class.java)
        }

        // throttleFirst passes the first tap and drops further taps for 500 ms, so a quick double
        // tap submits one order.
        mBtnPay.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val isChecked = if (mCbService.isChecked) 1 else 0
            // This is the number of books, not a book id.
            val id = mList.size
            val tvPeiSongFangShi = mTvPeiSongFangShi.text.toString()
            var id_group = ""
            var money_group = ""
            var total_money = 0.0;

            if (replace == "1") {
                // A ticked mCb1 selects the WeChat branch; otherwise the Alipay branch runs.
                if (mCb1.isChecked) {
                    // Only the last element gets no trailing comma; an empty mList leaves both
                    // strings empty.
                    for (i in 0 until mList.size) {
                        var totals = total_money + mList[i].price.toDouble()
                        if (i == mList.size - 1) {
                            id_group += mList[i].id.toString()
                            money_group += mList[i].price
                        } else {
                            id_group += mList[i].id.toString() + ","
                            money_group += mList[i].price + ","
                        }
                    }
                    mPresenter.wxPay(
                        "购书",
                        "购买图书",
                        replace,
                        id,
                        0.01,
                        2,
                        tvPeiSongFangShi,
                        addressId,
                        1,
                        id_group,
                        money_group,
                        isChecked
                    )
                } else {
                    for (i in 0 until mList.size) {
                        total_money += mList[i].price.toDouble()
                        if (i == mList.size - 1) {
                            id_group += mList[i].id.toString()
                            money_group += mList[i].price
                        } else {
                            id_group += mList[i].id.toString() + ","
                            money_group += mList[i].price + ","
                        }
                    }
                    // Unlike the WeChat branch, this call sends the summed total_money.
                    mPresenter.aplay(
                        "购书",
                        "购买图书",
                        replace,
                        id,
                        total_money,
                        1,
                        tvPeiSongFangShi,
                        addressId,
                        1,
                        id_group,
                        money_group,
                        isChecked
                    )
                }
            } else {
                // This id_group shadows the outer one; this branch joins only the ids and sends no
                // money_group.
                var id_group = ""
                for (i in 0 until mList.size) {
                    total_money += mList[i].price.toDouble()
                    if (i == mList.size - 1) {
                        id_group += mList[i].id.toString()
                    } else {
                        id_group += mList[i].id.toString() + ","
                    }
                }
                // The date comes from the text set by the date picker, trimmed before sending.
                var tiemDate = mTvGuiHuanTime.text.toString()
                mPresenter.jieshu(
                    id,
                    total_money,
                    tvPeiSongFangShi,
                    addressId,
                    id_group,
                    tiemDate.trim()
                )

            }
        }
        mTvGuiHuanTime.clicks()
            .subscribe {

                val pvTime = TimePickerBuilder(
                    this@BuyBookActivity,
                    OnTimeSelectListener { date, v ->
                        mTvGuiHuanTime.text = getTime(date)
                    })
                    .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
                    .setType(booleanArrayOf(true, true, true, false, false, false))
                    .setLabel("", "", "", "", "", "")
                    .build()
                pvTime.show()
            }
        mTvPeiSongFangShi.clicks().subscribe {
            // The options picker is built and shown only inside the Action handed to
            // performCodeWithPermission.
            performCodeWithPermission(
                "需要申请您的读取权限",
                Action {
                    val pvCustomOptions: OptionsPickerView<*> =
                        OptionsPickerBuilder(this, OnOptionsSelectListener { options1, option2, options3, v ->
                            //返回的分别是三个级别的选中位置

                            when {
                                // Index 0 and 1 match the order of list1 below, so reordering that
                                // list also requires changing these branches.
                                options1 == 0 -> mTvPeiSongFangShi.text = "快递邮寄"
                                options1 == 1 -> mTvPeiSongFangShi.text = "上门自取"

                            }
                        }).setOutSideCancelable(false)
                            .isCenterLabel(true).setSelectOptions(0)
                            .setLayoutRes(R.layout.my_pickerview_select) { v ->
                                val tvSubmit: TextView = v.findViewById(R.id.tv_finish)
                                // The custom layout must contain tv_finish and iv_cancel, because
                                // findViewById is assigned to non-null TextView types.
                                tvSubmit.setText("确定")
                                val ivCancel: TextView = v.findViewById(R.id.iv_cancel)
                                ivCancel.text = "取消"
                                tvSubmit.setOnClickListener {
                                }
                                ivCancel.setOnClickListener { v1: View? -> }
                            }
                            .setTextColorCenter(resources.getColor(R.color.shop_text_height))
                            .setTextColorOut(resources.getColor(R.color.shop_text_height))
                            .setBgColor(resources.getColor(R.color.white))
                            .setTitleBgColor(resources.getColor(R.color.bgColor))
                            .build<Any>()
                        .also {
                            // These entries are the only options shown, and their positions are
                            // what options1 reports.
                            val list1 = ArrayList<String>()
                            list1.add("快递邮寄")
                            list1.add("上门自取")
                            it.setPicker(list1)
                        }
                    pvCustomOptions.show()
                }
            )

        }

    }

    @SuppressLint("SimpleDateFormat")
    fun getTime(date: Date): String {//可根据需要自行截取数据显示
        // Gives a zero-padded year-month-day string, formatted with the default time zone, and a
        // new formatter is made on each call.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    override fun getContentView(): Int {
        return R.layout.activity_buy_book
    }

    override fun onResume() {
        super.onResume()
        // This also runs right after initView, which is how the address is loaded the first time
        // the page opens.
        mPresenter.getAddress()
    }

    override fun getAddress(t: AddAddress) {
        if (t.code == 1) {
            // When no address is on record, addressId and the address texts keep their earlier
            // values.
            if (t.data.isinfo == 1) {  //是否有地址
                addressId = t.data.id
                mTvAddress.text = t.data.dizhiname
                mTvShouHuoRen.text = "收货人: ${t.data.addressee}    ${t.data.phone}"
            }
        } else {
            ext_toast(t.msg)
        }
    }

    override fun wxPay(t: WxPayDate) {
        if (t.code == 1) {
            val msgApi =
                WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true)
            msgApi.registerApp("WX_APP_ID_PLACEHOLDER")
            // The method returns before a PayReq is built, so nothing is sent to WeChat when it is
            // not installed.
            if (!msgApi.isWXAppInstalled) {
                ext_toast("你没有安装微信")
                return
            }
            // Every field is copied from the server's payinfo, with the numeric timestamp turned
            // into the string PayReq holds.
            val request = PayReq()
            request.appId = t.data.payinfo.appid
            request.partnerId = t.data.payinfo.partnerid
            request.prepayId = t.data.payinfo.prepayid
            request.nonceStr = t.data.payinfo.noncestr
            request.timeStamp = t.data.payinfo.timestamp.toString()
            request.packageValue = t.data.payinfo.`package`
            request.sign = t.data.payinfo.sign
            msgApi.sendReq(request)  //发送请求

        } else {
            ext_toast(t.msg)
        }
    }

    override fun aplay(t: AplayDate) {
        if (t.code == 1) {
            // payV2 blocks until the payment page closes, so it runs on its own thread and passes
            // its result map to mHandler for the main-thread UI work.
            var runnable = Runnable() {
                // 必须异步调用
                val alipay = PayTask(this@BuyBookActivity)
                val result = alipay.payV2(t.data.payinfo, true)
                val msg = Message()
                msg.what = SDK_PAY_FLAG
                msg.obj = result
                mHandler.sendMessage(msg)
            }
            val payThread = Thread(runnable)
            payThread.start()
        } else {
            ext_toast(t.msg)
        }
    }

    override fun jieshu(t: AddBookDate) {
        if (t.code == 1) {
            // finish() removes the order page, so pressing back on the success page does not
            // return to it.
            JumpUtils.JumpActivity(this, PaySuccessActivity::class.java)
            finish()
        } else {
            ext_toast(t.msg)
        }

    }

    /**
     * These values tag the messages posted to mHandler so handleMessage can tell the payment and
     * authorization results apart.
     */
    private val SDK_PAY_FLAG = 1
    private val SDK_AUTH_FLAG = 2
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val payResult =
                        PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus: String = payResult.resultStatus.toString()
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ext_toast("支付成功")
                        JumpUtils.JumpActivity(
                            this@BuyBookActivity,
                            PaySuccessActivity::class.java
                        )
                        // On success the page closes just as in jieshu; on any other status the
                        // user stays on the page and can pay again.
                        finish()
                    } else {
                        ext_toast("支付失败")
                    }
                }

                SDK_AUTH_FLAG -> {
                    @Suppress("UNCHECKED_CAST")
                    val authResult =
                        AuthResult(msg.obj as Map<String?, String?>, true)
                    val resultStatus: String = authResult.getResultStatus()
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(
                            authResult.getResultCode(),
                            "200"
                        )
                    ) {
                        // The auth code is shown in both outcomes.
                        ext_toast(
                            "授权成功\n" + String.format(
                                "authCode:%s",
                                authResult.getAuthCode()
                            )
                        )
                    } else {
                        // 其他状态值则为授权失败
                        ext_toast(
                            "授权失败" + String.format(
                                "authCode:%s",
                                authResult.getAuthCode()
                            )
                        )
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
