/*
 * Shows one type of book record as a paged list: the type from the constructor's bundle and the
 * current page go to BookRecordFPresenter. Each response comes back through getBookRecord, which
 * appends rows and switches between the list and the empty view. Refresh resets page and clears
 * mList, while load-more raises page, so the listener and the callback share both fields.
 */
package com.velvorio.zxydz.ui.my.user_library.book_record.book_f

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.BookRecordAdapter
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.date.BookRecordDate
import veltevel.kotlin_boost.ext_toast

@SuppressLint("ValidFragment")

class BookRecordFFragment  @SuppressLint("ValidFragment") constructor(): BaseMvpFragement<BookRecordFPresenter>(), BookRecordFView {

    /**
     * Read from the arguments bundle under key "i" on each access, so it is 0 when the fragment
     * was made with the no-argument constructor.
     */
    private val type get() = arguments?.getInt("i") ?: 0

    @SuppressLint("ValidFragment")
    constructor(type : Int): this(){
        arguments = Bundle().apply { putInt("i", type) }
    }

    var adapter: BookRecordAdapter? = null
    var page = 0
    var mList : ArrayList<BookRecordDate.Data> = ArrayList()

    override fun getContentView(): Int {
        return R.layout.fragment_book_record_f
    }



    override fun initView() {
        mPresenter = BookRecordFPresenter().apply {
            mView = this@BookRecordFFragment
        }
        val layoutManager = LinearLayoutManager(activity)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = BookRecordAdapter(activity , mList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The first request uses page 0 before any gesture.
        mPresenter.getBookRecord(type.toString() , page)

        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Pre-increment: after two load-more gestures on a fresh list, the request asks
                // for page 2.
                ++page
                mPresenter.getBookRecord(type.toString() , page)
                refreshLayout.finishLoadMore()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // Clearing and notifying before the request keeps the old rows from staying above
                // the new page-0 results.
                mList.clear()
                adapter!!.notifyDataSetChanged()
                mPresenter.getBookRecord(type.toString() , page)
                refreshLayout.finishRefresh()
            }
        })
    }

    override fun getBookRecord(t: BookRecordDate) {
        // Any code other than 1 shows the message and leaves the list and the visibility
        // unchanged.
        if (t.code != 1){
            ext_toast(t.msg)
            return
        }
        // Rows are appended, so pages build up until a refresh clears them.
        mList.addAll(t.data)
        if (mList.isNotEmpty()){
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =  View.VISIBLE
            view!!.findViewById<LinearLayout>(R.id.mLLEmpty).visibility = View.GONE
        }
        else{
            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =  View.GONE
            view!!.findViewById<LinearLayout>(R.id.mLLEmpty).visibility = View.VISIBLE
        }
        adapter!!.notifyDataSetChanged()

    }


    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
