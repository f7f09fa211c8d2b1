/*
 * Presenter for the order list screen; it adds nothing beyond BasePresenter.
 */
package com.velvorio.zxydz.ui.my.order

import com.velvorio.zxydz.base.BasePresenter

class OrderListPresenter : BasePresenter<OrderListView>() {
}
