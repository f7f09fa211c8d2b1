/*
 * View contract for the payment-result screen, declaring nothing beyond IBaseView.
 */
package com.velvorio.zxydz.ui.library.buy_book.pay_succeed

import com.velvorio.zxydz.base.IBaseView

interface PaySuccessView :IBaseView {
}
