/*
 * Shows the user's book records as a paged list loaded through DuShuJiHuaPresenter into a
 * RecyclerView backed by mList. initView sets up the presenter, the adapter and pull-to-refresh,
 * then requests page 0. Each reply reaches getDuShuJiHua, which appends rows and switches between
 * the list and the empty view. Refresh resets the page and clears the rows before asking again,
 * while load-more asks for the next page. Tapping a row opens BookWeeklyActivity with that row's
 * position.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.dushu_jishua

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.DuShuJiHuadAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.DuShuJiHuaDate
import com.velvorio.zxydz.ui.book_weekly.BookWeeklyActivity
import com.velvorio.zxydz.utlis.JumpUtils

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_du_shu_ji_hua.*

import veltevel.kotlin_boost.ext_toast

/**
 * 阅读足迹
 */
class DuShuJiHuaActivity : BaseMvpActivity<DuShuJiHuaPresenter>(), DuShuJiHuaView,
    DuShuJiHuadAdapter.OnClickLisener {
    /**
     * Created in initView; the later !! uses rely on initView having run first.
     */
    var adapter: DuShuJiHuadAdapter? = null
    /**
     * Zero-based page index sent to the server: refresh sets it back to 0, and each load-more adds
     * 1.
     */
    var page = 0
    /**
     * The adapter holds this same list object, so appending to it and calling notifyDataSetChanged
     * shows new rows; assigning a new list would leave the adapter on the old one.
     */
    var mList = ArrayList<DuShuJiHuaDate.Data>()
    override fun setOnClick(position: Int) {
        // The position is passed as a string extra, so tapping row 3 sends "3".
        JumpUtils.JumpActivity(this, BookWeeklyActivity::class.java, position.toString())
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.with(this).transparentStatusBar()  //透明状态栏
            .statusBarDarkFont(false)
            .init() //初始化
        ImmersionBar.setTitleBar(this, view_need_offset)
        // mView must be set before any request, because the reply is delivered back through it.
        mPresenter = DuShuJiHuaPresenter()
        mPresenter.mView = this

        // throttleFirst handles only the first back tap in each 500 ms window and ignores the
        // rest.
        mIvFanHui.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { finish() }

        val manager = LinearLayoutManager(this)
        recyclerView.layoutManager = manager
        adapter = DuShuJiHuadAdapter(this, mList)
        adapter!!.onLiner = this
        recyclerView.adapter = adapter
        mPresenter.getDuShuJiHua(page)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // Old rows are cleared before the request, so the page 0 reply is not appended
                // after stale rows.
                mList.clear()
                adapter!!.notifyDataSetChanged()
                mPresenter.getDuShuJiHua(page)
                // The refresh indicator ends at once instead of waiting for the reply.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page grows even if this request later fails, so that page is skipped on the
                // next load-more.
                page += 1
                mPresenter.getDuShuJiHua(page)
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_du_shu_ji_hua
    }

    override fun getDuShuJiHua(t: DuShuJiHuaDate) {
        when (t.code) {
            1 -> {
                // Rows are appended in the order replies arrive.
                mList.addAll(t.data)

                // The empty view shows only when mList is still empty after a successful reply,
                // for example when page 0 returns no rows.
                if (mList.isNotEmpty()) {
                    refreshLayout.visibility = View.VISIBLE
                    mLLEmpty.visibility = View.GONE
                } else {
                    refreshLayout.visibility = View.GONE
                    mLLEmpty.visibility = View.VISIBLE
                }
                adapter!!.notifyDataSetChanged()
            }
            else -> {
                // Any code other than 1 shows the server message and leaves the list unchanged.
                ext_toast(this, t.msg)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
