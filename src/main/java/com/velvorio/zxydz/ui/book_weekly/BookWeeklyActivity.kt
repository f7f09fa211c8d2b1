/*
 * Shows one week's courses as tabbed pages. initView sets up the title bar, creates a
 * BookWeeklyPresenter, links it back to this view, and asks it for data keyed by the
 * JumpUtils.FIRSTTAG intent extra. The presenter answers through pageDetails. On code 1 with
 * courses, it builds one WeeklyTasksDetlisFragment per course and binds them to mViewPager and the
 * mTb tabs. Otherwise it hides mIIIII, shows aaaaaaaaaa and sets empty. onDestroy calls dispose
 * after the parent's teardown.
 */
package com.velvorio.zxydz.ui.book_weekly

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.view.ViewGroup

import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.WeeklyTasksPageDate
import com.velvorio.zxydz.ui.weekly_tasks.weekly.WeeklyTasksDetlisFragment
import com.velvorio.zxydz.utlis.JumpUtils

import kotlinx.android.synthetic.main.activity_book_weekly.*

import veltevel.kotlin_boost.ext_toast

class BookWeeklyActivity : BaseMvpActivity<BookWeeklyPresenter>(), BookWeeklyView {
    override fun getContentView(): Int {
        return R.layout.activity_book_weekly
    }

    private val mList = ArrayList<Fragment>()
    override fun initView() {
        ImmersionBar.setTitleBar(
            this,
            head
        )
        headTitle.setText("每周任务")
        leftFinsh()
        mPresenter = BookWeeklyPresenter()
        // mView must be set before the request, because the presenter delivers its result through
        // mView.
        mPresenter!!.mView = this
        mPresenter!!.pageDetails(intent.getStringExtra(JumpUtils.FIRSTTAG))
    }

    override fun pageDetails(t: WeeklyTasksPageDate) {
        when (t.code) {
            1 -> {
                // Only data[0] is used. An empty list and a first entry with no courses both lead
                // to the empty state.
                if (t.data.isEmpty() || t.data.get(0).course.isEmpty()) {
                    mIIIII!!.visibility = View.GONE
                    aaaaaaaaaa!!.visibility = View.VISIBLE
                    empty = true
                } else {
                    mIIIII!!.visibility = View.VISIBLE
                    aaaaaaaaaa!!.visibility = View.GONE
                    empty = false
                    var i = 0
                    // Makes one page per course, each given the first entry's name. For example, 3
                    // courses give 3 fragments in course order.
                    while (i < t.data.get(0).course.size) {
                        mList.add(
                            WeeklyTasksDetlisFragment(
                                t.data.get(0).course[i],
                                t.data.get(0).name
                            )
                        )
                        i++
                    }
                    if (mList.size > 0) {
                        // Tab titles are read from this array by page index, so it needs at least
                        // as many entries as there are courses.
                        val typeBeanData =
                            this.getResources().getStringArray(R.array.wodeduobao_list)
                        // A limit equal to the page count keeps every fragment alive, so none is
                        // rebuilt while swiping.
                        mViewPager.offscreenPageLimit = mList.size
                        val mPageAdapter = MyPageAdapter(supportFragmentManager, typeBeanData, mList)
                        mViewPager!!.adapter = mPageAdapter
                        mTb!!.tabMode = TabLayout.MODE_FIXED
                        mViewPager.currentItem = 0
                        // This runs after the adapter is set, so the tabs are built from the
                        // adapter's page titles.
                        mTb!!.setupWithViewPager(mViewPager)
                    }
                }
            }
            else -> {
                // Any non-1 code shows the server's message and falls back to the same empty
                // state.
                ext_toast(t.msg)
                mIIIII!!.visibility = View.GONE
                aaaaaaaaaa!!.visibility = View.VISIBLE
                empty = true
            }
        }
    }

    /**
     * Starts true and stays so until a response with courses arrives.
     */
    private var empty = true

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    /**
     * Serves the prebuilt fragments by position, titling page i with typeBeanData[i].
     */
    inner class MyPageAdapter(fm: FragmentManager, typeBeanData: Array<String>, mList: ArrayList<Fragment>) :
        FragmentPagerAdapter(fm) {
        private val typeBeanData = typeBeanData
        private val mList: ArrayList<Fragment>
        override fun getItem(position: Int): Fragment {
            return mList[position]
        }

        override fun getCount(): Int {
            return mList.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return typeBeanData[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }


        init {
            this.mList = mList
        }
    }
}
