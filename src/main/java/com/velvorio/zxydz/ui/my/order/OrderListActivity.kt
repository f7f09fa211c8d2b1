/*
 * Shows the order list screen: a header, a presenter, and two Order_FFragment pages (status 0 and
 * 1) in a ViewPager whose tabs are titled from the order string array. MyPageAdapter serves the
 * fragments by position and the titles from that array, and setupWithViewPager links tab selection
 * and page swipes. setIndicator separately reshapes a TabLayout's tab strip through reflection.
 */
package com.velvorio.zxydz.ui.my.order

import android.annotation.SuppressLint
import android.content.res.Resources
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.ui.my.order.order_f.Order_FFragment
import kotlinx.android.synthetic.main.activity_order_list.*

import java.lang.reflect.Field

@SuppressLint("Registered")
class OrderListActivity : BaseMvpActivity<OrderListPresenter>(), OrderListView {

    private val mList = arrayListOf<Fragment>()
    override fun initView() {

        ImmersionBar.setTitleBar(this, findViewById(R.id.head))
        val t = findViewById<TextView>(R.id.headTitle)
        t.text = "订单列表"
        leftFinsh()
        mPresenter = OrderListPresenter()
        mPresenter.mView = this
        mList.add(Order_FFragment(0))
        mList.add(Order_FFragment(1))

        val typeBeanData = resources.getStringArray(R.array.order)

        // Only the first tab is added as selected, matching currentItem 0 set below.
        for (a in 0 until typeBeanData.size) {
            if (a == 0) {
                mTb.addTab(mTb.newTab().setText(typeBeanData[a]), a, true)
            } else {
                mTb.addTab(mTb.newTab().setText(typeBeanData[a]), a, false)

            }
        }
        // With the limit equal to the page count, neither page's view is torn down when it is off
        // screen.
        mViewPager.offscreenPageLimit = mList.size
        val mPagerAdapter = MyPageAdapter(supportFragmentManager, typeBeanData, mList)
        mViewPager.adapter = mPagerAdapter
        mTb.setTabMode(TabLayout.MODE_FIXED)
        mViewPager.currentItem = 0
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels shown
        // come from getPageTitle.
        mTb.setupWithViewPager(mViewPager)
        //为tabLayout添加tab名称
    }

    override fun getContentView() = R.layout.activity_order_list

    inner class MyPageAdapter(fm: FragmentManager, private val typeBeanData: Array<String>, private val mList: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            return mList[position]
        }

        /**
         * The page count follows the title array, not mList, so the array must not be longer than
         * mList or getItem(position) throws.
         */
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

    /**
     * Reads TabLayout's private mTabStrip field by reflection. For each tab view in it, it clears
     * the padding and sets a layout with zero width, weight 1 and the given dip margins, so the
     * tabs share the width equally.
     */
    fun setIndicator(tabs: TabLayout, leftDip: Int, rightDip: Int) {
        //拿到tabLayout的mTabStrip属性
        val c = tabs::class.java
        var tabStrip: Field? = null
        try {
            tabStrip = c.getDeclaredField("mTabStrip")
        } catch (ex: NoSuchFieldException) {
            ex.printStackTrace()
        }
        tabStrip!!.isAccessible = true
        var llTab: LinearLayout? = null
        try {
            llTab = tabStrip.get(tabs) as LinearLayout
        } catch (ex: IllegalAccessException) {
            ex.printStackTrace()
        }
        // Dips become pixels using the system display density; for example, leftDip 10 at density
        // 3.0 gives 30 px.
        val left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        val right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip.toFloat(), Resources.getSystem().displayMetrics).toInt()
        for (i in 0 until llTab!!.childCount) {
            val child = llTab.getChildAt(i)
            child.setPadding(0, 0, 0, 0)
            val params = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            params.leftMargin = left
            params.rightMargin = right
            child.layoutParams = params
            child.invalidate()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
