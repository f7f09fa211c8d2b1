/*
 * Shows two lists filled from one paged request. currbooks fill a horizontal list that every
 * response replaces. courhis fill a vertical list that grows page by page. The page field starts
 * at 0. Pull to refresh resets it to 0 and clears the vertical list, while load more increments
 * it, and each then requests that page. The adapter item callback is accepted but does nothing.
 */
package com.velvorio.zxydz.ui.my.user_dongtai

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.DuShuJiHuaAdapter
import com.velvorio.zxydz.adapter.TasksJiHuaAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.UserDongTaiDate
import com.velvorio.zxydz.ui.my.user_dongtai.dushu_jishua.DuShuJiHuaActivity
import com.velvorio.zxydz.utlis.JumpUtils

import kotlinx.android.synthetic.main.activity_user_dong_tai.*

import veltevel.kotlin_boost.ext_toast

class UserDongTaiActivity : BaseMvpActivity<UserDongTaiPresenter>(), UserDongTaiView,
    DuShuJiHuaAdapter.OnClickLisener {
    override fun setOnClick(position: Int) {
    }

    /**
     * Backs the horizontal list and is replaced in full by each response.
     */
    var mList = ArrayList<UserDongTaiDate.Data.Currbook>()
    /**
     * Grows with every page of courhis and is cleared only on refresh.
     */
    var mList1 = ArrayList<UserDongTaiDate.Data.Courhi>()
    var adapter: DuShuJiHuaAdapter? = null
    var adapter1: TasksJiHuaAdapter? = null
    /**
     * Page index sent to the server, starting at 0.
     */
    var page = 0
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "个人动态"
        leftFinsh()
        mPresenter = UserDongTaiPresenter()
        mPresenter.mView = this
        initDate()
    }

    override fun getContentView(): Int {
        return R.layout.activity_user_dong_tai
    }

    @SuppressLint("CheckResult")
    private fun initDate() {
        //获取任务正在读的书 数据
        var mLinearLayoutManager = LinearLayoutManager(this)
        mLinearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
        mRvDuShuJiHua.layoutManager = mLinearLayoutManager
        // The adapters keep these same list objects, so the lists are changed in place and then
        // notified rather than reassigned.
        adapter = DuShuJiHuaAdapter(this, mList)
        adapter!!.onLiner = this
        mRvDuShuJiHua.adapter = adapter
        var mLinearLayoutManager1 = LinearLayoutManager(this)
        recyclerView.layoutManager = mLinearLayoutManager1
        adapter1 = TasksJiHuaAdapter(this, mList1)
        recyclerView.adapter = adapter1
        mPresenter.getUserDongTai(page)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // Cleared before the request so the page 0 result is not appended after earlier
                // pages.
                mList1.clear()
                mPresenter.getUserDongTai(page)
                // The refresh indicator is stopped as soon as the request is sent, not when the
                // response arrives.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, after a refresh and two load-mores, page is 2.
                page++
                mPresenter.getUserDongTai(page)
                refreshLayout.finishLoadMore()
            }
        })
        mTvDuShu.clicks().subscribe {
            JumpUtils.JumpActivity(this, DuShuJiHuaActivity::class.java)
        }
    }

    override fun getUserDongTai(t: UserDongTaiDate) {
        if (t.code==1){
            // A later page also replaces the book row with that page's currbooks.
            mList.clear()
            mList.addAll(t.data.currbooks)
            adapter!!.notifyDataSetChanged()
            // Pages accumulate: page 0 with 10 items followed by page 1 with 10 items shows 20.
            mList1.addAll(t.data.courhis)
            adapter1!!.notifyDataSetChanged()

        }else{
            ext_toast(t.msg)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
