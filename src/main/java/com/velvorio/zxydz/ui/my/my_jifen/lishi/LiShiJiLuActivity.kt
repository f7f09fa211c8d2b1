/*
 * Lists point history page by page: page starts at 0, pull-to-refresh resets it and clears mList,
 * load-more increments it, and each response from LiShiJiLuPresenter is appended to mList, which
 * the adapter shares. lishiJiFen switches between the list and the empty view and toasts the
 * message on any code other than 1.
 */
package com.velvorio.zxydz.ui.my.my_jifen.lishi

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.LiShiJiFenAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.LiShiJiFenDate
import kotlinx.android.synthetic.main.activity_li_shi_ji_lu.*
import veltevel.kotlin_boost.ext_toast

//历史积分记录
class LiShiJiLuActivity : BaseMvpActivity<LiShiJiLuPresenter>(), LiShiJiLuView {
    override fun getContentView(): Int = R.layout.activity_li_shi_ji_lu
    var page: Int = 0
    /**
     * The same list instance is given to the adapter, so it is changed in place rather than
     * replaced.
     */
    var mList = ArrayList<LiShiJiFenDate.Data>()
    var adapter: LiShiJiFenAdapter? = null
    override fun initView() {
        ImmersionBar.setTitleBar(this, this.head);
        headTitle.text = "历史积分"
        leftFinsh()
        mPresenter = LiShiJiLuPresenter()
        mPresenter.mView = this
        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        adapter = LiShiJiFenAdapter(this, mList)
        recyclerView.adapter = adapter
        mPresenter.lishiJiFen(page)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                mList.clear()
                mPresenter.lishiJiFen(page)
                // finishRefresh and finishLoadMore run right after the request is sent, not when
                // the response arrives.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                mPresenter.lishiJiFen(page)
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun lishiJiFen(t: LiShiJiFenDate) {
        if (t.code == 1) {
            mList.addAll(t.data)
            // Checks the accumulated list, not this page: page 0 with 10 rows and then page 1 with
            // none keeps the 10 rows visible.
            if (mList.isNotEmpty()) {
                refreshLayout.visibility = View.VISIBLE
                mEmpty.visibility = View.GONE
            } else {
                refreshLayout.visibility = View.GONE
                mEmpty.visibility = View.VISIBLE
            }
            adapter!!.notifyDataSetChanged()
        } else {
            ext_toast(t.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
