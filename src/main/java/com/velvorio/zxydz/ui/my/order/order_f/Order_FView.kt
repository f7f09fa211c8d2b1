/*
 * Lets the presenter deliver a fetched page of orders to the fragment.
 */
package com.velvorio.zxydz.ui.my.order.order_f

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.OrderListDate

interface Order_FView : IBaseView {
    fun getOrderList(t: OrderListDate)
}
