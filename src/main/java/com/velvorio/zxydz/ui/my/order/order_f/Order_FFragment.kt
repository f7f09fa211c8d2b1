/*
 * Shows one tab of orders, for the status given at construction, as a paged RecyclerView. initView
 * asks Order_FPresenter for page 0. Pull-to-refresh clears the list and restarts at page 0, and
 * load-more asks for the next page. Each reply reaches getOrderList, which appends rows, switches
 * between the list and the empty view, and refreshes the adapter. page and mList are shared by all
 * these callbacks.
 */
package com.velvorio.zxydz.ui.my.order.order_f

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.OrderListAdapter
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.date.OrderListDate
import kotlinx.android.synthetic.main.fragment_order__f.view.*
import veltevel.kotlin_boost.ext_toast

@SuppressLint("ValidFragment")
class Order_FFragment : BaseMvpFragement<Order_FPresenter>, Order_FView {
    override fun initView() {
        mPresenter = Order_FPresenter()
        mPresenter.mView = this
        mPresenter.getOrderList(page, status)
        val manager = LinearLayoutManager(activity)
        view!!.recyclerView.layoutManager = manager
        adapter = OrderListAdapter(activity, mList)
        view!!.recyclerView.adapter = adapter
        view!!.refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Rows are cleared before the request so the page 0 reply is not appended to old
                // pages.
                page = 0
                mList.clear()
                adapter!!.notifyDataSetChanged()
                mPresenter.getOrderList(page, status)

                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++

                mPresenter.getOrderList(page, status)

                refreshLayout.finishLoadMore()
            }
        })
    }

    /**
     * The status goes into the arguments bundle rather than a field, so the no-arg constructor
     * used on recreation still finds it through status.
     */
    constructor(status: Int) : this() {
        arguments = Bundle().apply { putInt("i", status) }
    }

    constructor()

    /**
     * Falls back to 0 when no arguments were set.
     */
    private val status: Int get() = arguments?.getInt("i") ?: 0
    var adapter: OrderListAdapter? = null
    override fun getOrderList(t: OrderListDate) {
        if (t.code == 1) {
            mList.addAll(t.data)
            // This is checked after appending, so an empty load-more page still keeps the list
            // shown when earlier rows exist.
            if (mList.isNotEmpty()) {
                view!!.recyclerView.visibility = View.VISIBLE
                view!!.mLLEmpty.visibility = View.GONE
            } else {
                view!!.recyclerView.visibility = View.GONE
                view!!.mLLEmpty.visibility = View.VISIBLE
            }

            adapter!!.notifyDataSetChanged()
        } else {
            ext_toast(t.msg)
        }

    }

    var page: Int = 0
    var mList: ArrayList<OrderListDate.Data> = arrayListOf<OrderListDate.Data>()
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    override fun getContentView(): Int {
        return R.layout.fragment_order__f
    }
}
