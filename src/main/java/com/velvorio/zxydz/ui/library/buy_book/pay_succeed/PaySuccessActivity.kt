/*
 * Shows the payment-result screen with a title and a done label, and wires an empty presenter to
 * itself.
 */
package com.velvorio.zxydz.ui.library.buy_book.pay_succeed

import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity

class PaySuccessActivity:BaseMvpActivity<PaySuccessPresenter>(),PaySuccessView {

    override fun initView() {
//头部标题
        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(R.id.head))
        findViewById<TextView>(R.id.headTitle).text = "支付订单"
        leftFinsh()
        findViewById<TextView>(R.id.tabIcon).text = "完成"
        // The presenter is created here and given this activity as its view before any use.
        mPresenter = PaySuccessPresenter()
        mPresenter.mView = this
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    override fun getContentView(): Int {
        return R.layout.activity_pay_success
    }
}
