/*
 * Shows a paged list of notices of one type, with the title and type taken from the launching
 * intent. page and mList are the shared state: refresh resets page to 0 and empties the list,
 * load-more increments page, and each response from the presenter is appended to mList in
 * getMessageList before the adapter is notified. The adapter is built on mList itself, so the list
 * is changed in place and never replaced.
 */
package com.velvorio.zxydz.ui.main.message.system_message

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.MessageAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.MessageListDate
import com.velvorio.zxydz.utlis.JumpUtils
import kotlinx.android.synthetic.main.activity_system_massage1.*
import veltevel.kotlin_boost.ext_toast

class SystemMassage1Activity : BaseMvpActivity<SystemMassage1Presenter>(), SystemMassage1View {
    var page=0
    var mList= arrayListOf<MessageListDate.Data.AllNotice>()
    var adapter:MessageAdapter?=null
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text=intent.getStringExtra(JumpUtils.FIRSTTAG)
        leftFinsh()
        mPresenter= SystemMassage1Presenter()
        mPresenter!!.mView=this
        // The type defaults to 1 when the intent carries none.
        mPresenter!!.getMessageList(page,intent.getIntExtra(JumpUtils.TYPE,1))
        val linearLayoutManager= LinearLayoutManager(this)
        recyclerView.layoutManager=linearLayoutManager
        adapter= MessageAdapter(this,mList)
        recyclerView.adapter=adapter
        recyclerView.scrollToPosition(mList.size-1)
        refreshLayout.setOnMultiPurposeListener(object :SimpleMultiPurposeListener(){
            override fun onRefresh(refreshLayout: RefreshLayout) {
                //下拉刷新调用
                page=0
                mList.clear()
                adapter!!.notifyDataSetChanged()
                mPresenter!!.getMessageList(page,intent.getIntExtra(JumpUtils.TYPE,1))
                // The refresh spinner stops at once, without waiting for the response.
                refreshLayout.finishRefresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                //上来加载调用
                page++
                mPresenter!!.getMessageList(page,intent.getIntExtra(JumpUtils.TYPE,1))
                refreshLayout.finishLoadMore()
            }
        })
    }

    override fun getContentView(): Int {
        return R.layout.activity_system_massage1
    }

    override fun getMessageList(t: MessageListDate) {
        if (t.code!= 1){
            ext_toast(t.msg)
            return
        }
        mList.addAll(t.data.all_notice)
        // The empty view depends on the whole accumulated list, so an empty later page keeps the
        // earlier rows visible.
        if (mList.isNotEmpty()){
            refreshLayout.visibility=View.VISIBLE
            mLLEmpty.visibility=View.GONE
        }else{
            refreshLayout.visibility=View.GONE
            mLLEmpty.visibility=View.VISIBLE
        }
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
