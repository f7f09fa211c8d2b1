/*
 * Shows the book-record screen as a tabbed ViewPager of two BookRecordFFragment pages, built with
 * arguments 0 and 1. initView sets up the title bar and attaches the presenter. It then builds the
 * fragments and tabs from the R.array.books strings and binds the adapter before linking the
 * TabLayout to the pager. Page titles and the page count come from that string array, and the
 * fragments come from mList by the same index.
 */
package com.velvorio.zxydz.ui.my.user_library.book_record

import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.ui.my.user_library.book_record.book_f.BookRecordFFragment
import kotlinx.android.synthetic.main.activity_book_record.*

class BookRecordActivity : BaseMvpActivity<BookRecordPresenter>(), BookRecordView {
    // Position i in this list is the fragment for tab i.
    private val mList = java.util.ArrayList<Fragment>()
    override fun getContentView(): Int {
        return R.layout.activity_book_record
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "图书记录"
        leftFinsh()
        mPresenter = BookRecordPresenter()
        mPresenter.mView = (this@BookRecordActivity)

        // Each argument selects the record type that page shows.
        mList.add(BookRecordFFragment(0))
        mList.add(BookRecordFFragment(1))


        val typeBeanData = resources.getStringArray(R.array.books)

        for (i in typeBeanData.indices) {
            if (i == 0) {
                mTb.addTab(mTb.newTab().setText(typeBeanData[i]), i, true)

            } else {
                mTb.addTab(mTb.newTab().setText(typeBeanData[i]), i, false)

            }

        }
        // With two pages, a limit of 2 keeps both fragments alive while the user switches tabs.
        mViewPager.offscreenPageLimit = mList.size
        // The count comes from the array, so R.array.books must have no more entries than mList,
        // or getItem goes out of bounds.
        mViewPager.adapter = MyPageAdapter(supportFragmentManager, typeBeanData, mList)
        mTb.tabMode = TabLayout.MODE_FIXED
        mViewPager.currentItem = 0
        mTb.setupWithViewPager(mViewPager)


    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    // Returns the prebuilt fragment instances rather than creating new ones, and titles each page
    // by the array entry at the same position.
    inner class MyPageAdapter( fm: FragmentManager,
         private val typeBeanData: Array<String>, private val mList: ArrayList<Fragment>
    ) : FragmentPagerAdapter(fm) {



        override fun getItem(position: Int): Fragment {
            return mList[position]
        }

        override fun getCount(): Int {
            return typeBeanData.size
        }

        override fun getPageTitle(position: Int): CharSequence? {

            return typeBeanData[position]
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
        }
    }
}
