/*
 * Shows a tabbed pager of course pages fetched from the server, or a fallback view when there is
 * nothing to show. initView sets up the title bar and creates the presenter, then binds it to this
 * fragment. onResume and setUserVisibleHint ask the presenter for data only while this fragment is
 * visible. The reply arrives in pageDetails or error, which switch between mIIIII and aaaaaaaaaa
 * and rebuild the pager from the first data entry's course list.
 */
package com.velvorio.zxydz.ui.weekly_tasks

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.os.Build
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import android.view.ViewGroup

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.date.WeeklyTasksPageDate
import com.velvorio.zxydz.ui.sign_in.SignInActivity
import com.velvorio.zxydz.ui.weekly_tasks.weekly.WeeklyTasksDetlisFragment
import com.velvorio.zxydz.utlis.JumpUtils

import java.util.ArrayList
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_weekly_tasks.*

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast

class WeeklyTasksFragment : BaseMvpFragement<WeeklyTasksPresenter>(),WeeklyTasksView{

    override fun getContentView(): Int = R.layout.fragment_weekly_tasks
    private val  mList =  ArrayList<Fragment>()

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(activity, head)
        headWords.visibility = View.VISIBLE
        headWords.ext_glide_ImageView(activity!!,R.drawable.family_family_sign)

        headTitle.text  = "家园版"
        // Binding the view lets the presenter deliver results back through pageDetails and error.
        mPresenter = WeeklyTasksPresenter()
        mPresenter.setMView(this)

        // throttleFirst passes the first click and drops further clicks within one second, so
        // rapid taps open SignInActivity once.
        headWords.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {
            JumpUtils.JumpActivity(activity!!, SignInActivity::class.java)
        }
    }


    /**
     * Inside a pager, a page that is already resumed gets no new onResume when swiped into view,
     * so this reruns the load when it becomes visible.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }


    override fun onResume() {
        super.onResume()
        // Only the page the user can see fetches data, so off-screen pager pages send no request.
        if (userVisibleHint) {
            mPresenter.pageDetails()
        }
    }


    // Removes the fake status bar view and resets the content padding
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun clearPreviousSetting(activity: Activity) {
        val win = activity.window
        val decorView = win.decorView as ViewGroup
        val statusBarView = decorView.findViewById<View>(R.id.statusbarutil_fake_status_bar_view)
        if (statusBarView != null) {
            decorView.removeView(statusBarView)
            val rootView: ViewGroup = activity.findViewById<View>(android.R.id.content) as ViewGroup
            (rootView.getChildAt(0) as ViewGroup).setPadding(0, 0, 0, 0)
        }
    }

    override fun pageDetails(t: WeeklyTasksPageDate) {
        // Any code other than 1 counts as failure: the server message is toasted and aaaaaaaaaa is
        // shown in place of mIIIII.
        if (t.code != 1){
            ext_toast(t.msg)
            mIIIII.visibility =View.GONE
            aaaaaaaaaa.visibility= View.VISIBLE
            return

        }

        // Only the first data entry is used; the order of checks keeps data[0] from being read
        // when data is empty.
        if (t.data.isEmpty() || t.data[0].course.isEmpty()) {
            mIIIII.visibility =View.GONE
            aaaaaaaaaa.visibility= View.VISIBLE
            return
        }

        mIIIII.visibility =View.VISIBLE
        aaaaaaaaaa.visibility= View.GONE

        // Clearing first stops a repeated load from appending duplicate pages; one page is built
        // per course, each also given the first entry's name, so three courses give three pages.
        mList.clear()
        for (i in 0 until t.data[0].course.size){
            mList.add(WeeklyTasksDetlisFragment(t.data[0].course[i] ,t.data[0].name))
        }

        if (mList.size>0){
            val mPageTitle = resources.getStringArray(R.array.wodeduobao_list)
            // A limit equal to the page count keeps every page alive while swiping.
            mViewPager.offscreenPageLimit = mList.size
            val adapter = MyPageAdapter(childFragmentManager, mPageTitle, mList)
            mViewPager.adapter = adapter
            mTb.setTabMode(TabLayout.MODE_FIXED)
            mViewPager.setCurrentItem(0)
            // setupWithViewPager takes tab labels from the adapter's getPageTitle, so tabs get one
            // title per page.
            mTb.setupWithViewPager(mViewPager)

        }
    }

     /**
      * Serves pages and titles by position, reading typeBeanData at the same index as mList.
      */
     inner class MyPageAdapter( fm: FragmentManager, private val typeBeanData: Array<String>,private val mList: ArrayList<Fragment>) : FragmentStatePagerAdapter(
        fm
    ) {

        override fun getItem(position: Int): Fragment {
            return mList.get(position)
        }

        override fun getCount(): Int {
            return  mList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return  typeBeanData[position]
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }
    }


    /**
     * On request failure, shows the same fallback state as an empty or failed reply.
     */
    override fun error() {
        mIIIII.visibility =View.GONE
        aaaaaaaaaa.visibility= View.VISIBLE
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
