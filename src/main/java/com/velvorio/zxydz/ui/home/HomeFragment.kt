/*
 * Shows the home screen as a refreshable list. HomePresenter supplies the data and calls back
 * through getHomeDate and onComplete. Before each request the book, banner and module lists are
 * cleared. Each response refills them, and all three go to the adapter together. The status bar
 * turns white with dark text whenever the fragment is resumed and visible.
 */
package com.velvorio.zxydz.ui.home

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.HomeAdapter
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.date.HomeDate
import com.velvorio.zxydz.date.HomeDate.Data.Banner
import com.velvorio.zxydz.date.HomeDate.Data.Booklist
import com.velvorio.zxydz.date.HomeDate.Data.Zmodle
import com.velvorio.zxydz.ui.main.message.SystemMessageActivity
import com.velvorio.zxydz.utlis.JumpUtils

import java.util.concurrent.TimeUnit

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_saveScreenCropSnap
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class HomeFragment : BaseMvpFragement<HomePresenter>(), HomeView {


    /**
     * When a pager makes this fragment visible while it is already resumed, onResume is called
     * here by hand so the status bar is restyled.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()

        // Only the page the user can see styles the status bar, so hidden pages that resume
        // alongside it leave it alone.
        if (userVisibleHint) {
            ImmersionBar.with(activity!!).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init()

        }
    }

    var adapter: HomeAdapter? = null
    var page = 0;
    /**
     * The fragment keeps these three lists and always passes the same instances to the adapter.
     * They are cleared before each request and appended to in getHomeDate, so they hold at most
     * one response.
     */
    var mList = arrayListOf<Booklist>();
    var mBanner = arrayListOf<Banner>();
    var mSmodle = arrayListOf<Zmodle>();

    @SuppressLint("CheckResult")
    override fun initView() = with(this) {
        ImmersionBar.with(this@HomeFragment).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init()
        ImmersionBar.setTitleBar(activity, view!!.findViewById<LinearLayout>(R.id.head))

        view!!.findViewById<ImageView>(R.id.headWords).visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.headWords).ext_glide_ImageView(activity!!, R.drawable.home_message)
        view!!.findViewById<TextView>(R.id.headTitle).text = "首页"
        // The presenter must exist and hold this view before the getHomeDate call at the end of
        // this method, because its callbacks go through mView.
        mPresenter = HomePresenter()
        mPresenter.mView = this@HomeFragment
        // throttleFirst lets through only the first tap in each one-second window, so a quick
        // double tap opens the message screen once.
        view!!.findViewById<ImageView>(R.id.headWords).clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            JumpUtils.JumpActivity(activity!!, SystemMessageActivity::class.java)
        }

        var manager = LinearLayoutManager(activity!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(manager)
        adapter = HomeAdapter(activity!!)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                mList.clear()
                mBanner.clear()
                mSmodle.clear()
                mPresenter.getHomeDate()
                // The refresh indicator closes as soon as the request is sent, not when the
                // response arrives.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page += 1
                mList.clear()
                mBanner.clear()
                mSmodle.clear()
                mPresenter.getHomeDate()
                refreshLayout.finishLoadMore()
            }
        });
        mPresenter.getHomeDate();
    }

    /**
     * Stays 0 until the first completed home request in this fragment saves a snapshot, then
     * becomes 1.
     */
    private var blurDone = 0;
    override fun onComplete() = with(this) {

// A snapshot is saved on the first completion, and again whenever the stored "mohu" string is
// empty. The old entry is removed before the bitmap of the content view is stored.
if (blurDone == 0||AppSPUtils.getString("mohu").length==0) {
    blurDone = 1
    AppSPUtils.remove("mohu")
    AppSPUtils.putBitmap("mohu",activity!!.window.decorView.findViewById<View>(android.R.id.content).ext_saveScreenCropSnap());
}
        isLogin();
    }

    override fun getHomeDate(t: HomeDate) = with(this) {
        // Code 1 shows the list and hides the empty view. Any other code hides the list, shows the
        // empty view and toasts the server message.
        if (t.code == 1) {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.VISIBLE
            view!!.findViewById<View>(R.id.mEmpty).visibility = View.GONE
            mList.addAll(t.data.booklist)
            mBanner.addAll(t.data.banner)
            mSmodle.addAll(t.data.zmodle)
            adapter!!.setaddData(mList, mBanner, mSmodle)
        } else {
            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).visibility = View.GONE
            view!!.findViewById<View>(R.id.mEmpty).visibility = View.VISIBLE
            ext_toast(t.msg)
        }
    }

    override fun getContentView(): Int {
        return R.layout.fragment_home
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }




}
