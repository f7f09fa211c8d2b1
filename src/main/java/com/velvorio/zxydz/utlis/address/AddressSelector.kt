/*
 * Cascading picker. A row of tabs sits above one ListView that shows the list passed to setCities.
 * Picking an item names the current tab after it, hides the later tabs and moves to the next tab
 * with an empty list, then reports the pick. The caller must respond by calling setCities with the
 * next level. Tab clicks only move the selection and notify OnTabSelectedListener; they never
 * change the list, so the caller reloads it.
 */
package com.velvorio.zxydz.utlis.address

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

/**
 * 地址选择器：顶部 tab（省、市、区），下方为当前 tab 的列表；选中一项后进入下一个 tab
 */
class AddressSelector(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val tabLayout = LinearLayout(context)
    private val listView = ListView(context)
    private val adapter = ArrayAdapter<String>(context, android.R.layout.simple_list_item_1)
    private val tabs = ArrayList<Tab>()
    private var cities: List<CityInterface> = ArrayList()
    /**
     * Index of the selected tab. Item clicks are reported against this tab.
     */
    private var tabIndex = 0
    private var onItemClickListener: OnItemClickListener? = null
    private var onTabSelectedListener: OnTabSelectedListener? = null

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        addView(tabLayout)
        listView.adapter = adapter
        // The list has a fixed height of 300dp converted to pixels.
        addView(listView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (300 * resources.displayMetrics.density).toInt()))
        listView.setOnItemClickListener { _, _, position, _ ->
            val city = cities[position]
            // The index is captured before select(index + 1) moves tabIndex, so the listener gets
            // the tab the item was picked on. Picking 广东 on tab 0 reports 0 with tab 1 showing
            // 请选择.
            val index = tabIndex
            tabs[index].text = city.cityName
            // Choosing again on an earlier tab drops every deeper choice.
            for (i in index + 1 until tabs.size) tabs[i].visibility = View.GONE
            // On the last tab nothing advances and the list stays as it is.
            if (index + 1 < tabs.size) {
                tabs[index + 1].text = "请选择"
                tabs[index + 1].visibility = View.VISIBLE
                select(index + 1)
                // The list is cleared until the caller supplies the next level.
                setCities(ArrayList())
            }
            onItemClickListener?.itemClick(this, city, index)
        }
        setTabAmount(3)
    }

    /** 设置tab的数量，默认3个 */
    fun setTabAmount(amount: Int) {
        // Rebuilds all tabs from scratch with only the first visible. The current list is kept.
        // amount must be at least 1 before an item is clicked, since clicks index tabs[tabIndex].
        tabs.clear()
        tabLayout.removeAllViews()
        for (i in 0 until amount) {
            val tab = Tab(i)
            tab.visibility = if (i == 0) View.VISIBLE else View.GONE
            tabs.add(tab)
            tabLayout.addView(tab)
        }
        select(0)
    }

    /** 当前 tab 的列表 */
    fun setCities(cities: List<CityInterface>) {
        this.cities = cities
        adapter.clear()
        adapter.addAll(cities.map { it.cityName })
    }

    private fun select(index: Int) {
        tabIndex = index
        // Only the selected tab is red; every other tab is black.
        tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == index) Color.parseColor("#FF5A5A") else Color.BLACK) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        onTabSelectedListener = listener
    }

    inner class Tab(private val index: Int) : TextView(context) {
        init {
            text = "请选择"
            gravity = Gravity.CENTER
            val padding = (12 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            setOnClickListener {
                // Clicking the selected tab again reports a reselect and does not change the
                // selection.
                if (index == tabIndex) {
                    onTabSelectedListener?.onTabReselected(this@AddressSelector, this)
                } else {
                    select(index)
                    onTabSelectedListener?.onTabSelected(this@AddressSelector, this)
                }
            }
        }

        fun getIndex(): Int = index
    }

    fun interface OnItemClickListener {
        fun itemClick(addressSelector: AddressSelector?, value: CityInterface?, tabPosition: Int)
    }

    interface OnTabSelectedListener {
        fun onTabSelected(addressSelector: AddressSelector, tab: Tab)

        fun onTabReselected(addressSelector: AddressSelector, tab: Tab)
    }
}
