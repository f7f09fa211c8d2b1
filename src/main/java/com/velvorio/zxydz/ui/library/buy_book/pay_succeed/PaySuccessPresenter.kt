/*
 * Presenter for the payment-result screen; it adds nothing to BasePresenter.
 */
package com.velvorio.zxydz.ui.library.buy_book.pay_succeed

import com.velvorio.zxydz.base.BasePresenter

class PaySuccessPresenter :BasePresenter<PaySuccessView>() {
}
