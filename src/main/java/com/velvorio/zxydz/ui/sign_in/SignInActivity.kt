/*
 * Sign-in screen: it asks the server for the task list at start, shows it in a RecyclerView backed
 * by mList, and sends a sign-in on the button or any row tap; a reply with code 1 triggers a fresh
 * task fetch that redraws the list and score.
 */
package com.velvorio.zxydz.ui.sign_in

import android.annotation.SuppressLint
import android.support.v7.widget.LinearLayoutManager
import com.jaeger.library.StatusBarUtil
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.SigninTasksAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SignInDate
import com.velvorio.zxydz.date.SigninTasksDate
import kotlinx.android.synthetic.main.activity_sign_in.*
import veltevel.kotlin_boost.ext_glide_yuan_ImageView
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import java.util.concurrent.TimeUnit

class SignInActivity : BaseMvpActivity<SignInPresenter>(), SignInView, SigninTasksAdapter.OnClickLisener {

    /**
     * The row position is ignored; every row tap sends the same sign-in as the button.
     */
    override fun setOnClick(position: Int) {
        mPresenter.signIn()
    }

    var adapter: SigninTasksAdapter? = null
    var mList = arrayListOf<SigninTasksDate.Data.SigninTask>()

    @SuppressLint("SetTextI18n")
    override fun signInTasks(t: SigninTasksDate) {
        // On any code but 1 the message is toasted and the old list and score stay as they were.
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        mList.clear()
        // For a sum of 35 the label reads "35 " and 35 is saved under "score".
        mYJiFen.text = t.data.sum.toString() + " "
        AppSPUtils.putInt("score", t.data.sum)
        mList.addAll(t.data.list)
        adapter!!.notifyDataSetChanged()
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        StatusBarUtil.setTransparentForImageView(this, view_need_offset)
        mPresenter = SignInPresenter()
        // Attach the view before any request, since the presenter hands mView to each call and its
        // observer.
        mPresenter.setMView(this)
        mIvImage.ext_glide_yuan_ImageView(this, AppSPUtils.getString("avatar"))
        val manager = LinearLayoutManager(this)
        mRvList.layoutManager = manager

        adapter = SigninTasksAdapter(this, mList)
        adapter!!.onLiner = this
        mRvList.adapter = adapter
        mPresenter.signInTasks()
        // throttleFirst keeps only the first click in each 500 ms window.
        mIvFanHui.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            finish()
        }
        mBtnSignIn.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.signIn()
        }
    }

    override fun signIn(t: SignInDate) {
        ext_toast(t.msg)
        if (t.code == 1) {
            mPresenter.signInTasks()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    override fun getContentView(): Int {
        return R.layout.activity_sign_in
    }


}
