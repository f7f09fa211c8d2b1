/*
 * Shows a list of classes loaded by SelectClassPresenter.getSchool and lets the user confirm one
 * with the title-bar button. SelectClassAdapter reports taps through setOnClick, which stores the
 * position. The confirm click checks that a position is stored and passes it to
 * SelectClassPresenter.setSchool, whose reply returns to setSchool here. A reply with code 1 marks
 * the choice saved and closes the screen; leaving any other way makes onDestroy call clearLogin.
 */
package com.velvorio.zxydz.ui.school_select.select

import android.annotation.SuppressLint
import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.SelectClassAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SelectClassDate
import com.velvorio.zxydz.date.SendCodeDate
import io.reactivex.functions.Consumer
import kotlin.Unit
import kotlinx.android.synthetic.main.activity_select_class.*
import veltevel.kotlin_boost.ext_toast

class SelectClassActivity : BaseMvpActivity<SelectClassPresenter>(), SelectClassView, SelectClassAdapter.OnClickLisener {
    /**
     * The adapter holds this same list, and getSchool appends to it in place, so new rows appear
     * after notifyDataSetChanged.
     */
    var mList = ArrayList<SelectClassDate.Data>()

    var adapter: SelectClassAdapter? = null

    /**
     * -1 means nothing has been tapped yet, and the confirm click refuses to send until setOnClick
     * replaces it.
     */
    private var selectedPosition = -1

    // becomes 1 once the choice was saved, so onDestroy skips clearLogin()
    private var saved = -1
    override fun setSchool(data: SendCodeDate) {
        ext_toast(data.msg)
        if (data.code == 1) {
            saved = 1
            finish()
        }
    }

    override fun setOnClick(position: Int) {
        selectedPosition = position
    }

    override fun getContentView(): Int = R.layout.activity_select_class

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "班级选择"
        tabIcon.text = "完成"
        tabIcon.visibility = View.VISIBLE
        leftFinsh()
        // mView is assigned before getSchool runs, because the request and its callback both use
        // it.
        mPresenter = SelectClassPresenter()
        mPresenter.mView = this
        mPresenter.getSchool()
        mRvSchool.layoutManager = LinearLayoutManager(this)
        adapter = SelectClassAdapter(this, mList)
        adapter!!.onLiner = this
        mRvSchool.adapter = adapter
        tabIcon.clicks().subscribe(object : Consumer<Unit> {
            override fun accept(t: Unit?) {
                if (selectedPosition == -1) {
                    ext_toast("请选择班级");return
                }
                // The stored adapter position itself goes out as the gradeId argument.
                mPresenter.setSchool(selectedPosition)
            }
        })
    }

    override fun getSchool(data: SelectClassDate) {
        // On any code other than 1 the list stays unchanged and no message is shown.
        if (data.code == 1) {
            mList.addAll(data.data)
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (saved != 1) clearLogin()
        dispose()
    }

}
