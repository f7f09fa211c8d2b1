/*
 * View contract for the order list screen, adding nothing to IBaseView.
 */
package com.velvorio.zxydz.ui.my.order

import com.velvorio.zxydz.base.IBaseView

interface OrderListView : IBaseView {
}
