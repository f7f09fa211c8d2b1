/*
 * Shows a two-row message summary: on creation it asks its presenter for unread counts, and the
 * presenter calls back getList with the response, which fills each row's time, title and badge.
 * Tapping a row opens SystemMassage1Activity with a title and type, and clears that row's badge
 * locally without fetching the counts again. mView is set on the presenter before getList is
 * called, because the response reaches this screen through it.
 */
package com.velvorio.zxydz.ui.main.message

import android.annotation.SuppressLint
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SystemMessageListDate
import com.velvorio.zxydz.ui.main.message.system_message.SystemMassage1Activity
import com.velvorio.zxydz.utlis.JumpUtils
import kotlinx.android.synthetic.main.activity_system_message.*
import veltevel.kotlin_boost.ext_toast
import java.util.concurrent.TimeUnit

class SystemMessageActivity : BaseMvpActivity<SystemMessagePresenter>(), SystemMessageView {
    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "系统消息"
        leftFinsh()
        mPresenter = SystemMessagePresenter()
        mPresenter!!.mView = this
        mPresenter!!.getList()
        // throttleFirst passes only the first tap in each 500 ms window, so a quick double tap
        // opens one screen, not two.
        mLLSystemMessage.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                //系统
                JumpUtils.JumpActivity(this, SystemMassage1Activity::class.java, "系统消息", 2)
                mTvNumber1.text = "0"
                mTvNumber1.visibility = View.GONE
            }
        mLLNewTuiJian.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                //新课推荐
                JumpUtils.JumpActivity(this, SystemMassage1Activity::class.java, "新课推荐", 1)
                mTvNumber.text = "0"
                mTvNumber.visibility = View.GONE
            }
    }

    override fun getContentView(): Int {
        return R.layout.activity_system_message
    }

    override fun getList(t: SystemMessageListDate) {
        // Any code other than 1 shows the server message as a toast and leaves both rows as they
        // were.
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        // Entry 0 feeds the new-course row and entry 1 the system row, matching the types 1 and 2
        // sent when those rows are tapped.
        mTvTime.text = t.data.all_notice[0].time
        mTvContent.text = t.data.all_notice[0].title
        // A count of 0 or less hides the badge instead of showing 0.
        if (t.data.all_notice[0].num > 0) {
            mTvNumber.visibility = View.VISIBLE
            mTvNumber.text = t.data.all_notice[0].num.toString()
        } else {
            mTvNumber.visibility = View.GONE
        }
        if (t.data.all_notice[1].num > 0) {
            mTvNumber1.visibility = View.VISIBLE
            mTvNumber1.text = t.data.all_notice[1].num.toString()
        } else {
            mTvNumber1.visibility = View.GONE
        }
        mTvTime1.text = t.data.all_notice[1].time
        mTvContent1.text = t.data.all_notice[1].title
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
