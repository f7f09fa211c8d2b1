/*
 * Shows a paged three-column grid of books with pull-to-refresh and load-more, plus a category
 * popup whose sub-category chips fill a filter map that is sent with every book-list request.
 * initView wires the header buttons, the grid adapter over mList and the refresh listener, and the
 * presenter answers through getBookList and getBookFenLei. The fields page, mList and map are
 * shared state. Refreshing or choosing a category resets page to 0 and clears mList before
 * requesting, while load-more increments page and appends. Opening the popup animates the window
 * dim in, and dismissing it animates the dim out.
 */
package com.velvorio.zxydz.ui.library

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.LibrayAdapter
import com.velvorio.zxydz.base.BaseMvpFragement
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate
import com.velvorio.zxydz.ui.ScanCodeActivity
import com.velvorio.zxydz.ui.library.seek_result.SeekResultActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.SpinerPopListWindow

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_libray.*

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast

/**
 * A simple [Fragment] subclass.
 */
class LibrayFragment : BaseMvpFragement<LibrayPresenter>(),LibrayView{
    override fun getContentView(): Int {
        return R.layout.fragment_libray
    }
    /**
     * Rebuilt from scratch each time category data arrives.
     */
    internal var listPopu:ListPopu?=null
    var adapter: LibrayAdapter?=null
    var page = 0
    var aadd = false
    /**
     * The popup and its setData both read this same list object by adapter position, so row
     * positions and list indexes stay aligned.
     */
    var kuai_information_list = ArrayList<LibrayClassDate.Data.AllCategory>() //所有数据
    /**
     * The same list object is handed to LibrayAdapter, so changing it and calling
     * notifyDataSetChanged updates the grid without a new adapter.
     */
    var mList=ArrayList<BooksListDate.Data.Book>()
    /**
     * Maps each category's tag to the chosen sub-category id. It is passed unchanged to every
     * getBookList call, so filters survive refresh and paging until cleared.
     */
    var map:MutableMap<String,Int> = HashMap()

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(activity,head)
        headWords.visibility=View.VISIBLE
        headWords.ext_glide_ImageView(activity!!,R.drawable.book_classify)
        shaiXuan.ext_glide_ImageView(activity!!,R.drawable.book_scan)
        shaiXuan.visibility=View.VISIBLE
        headTitle.setText("图书馆")
        // The view must be attached before the first request so that presenter callbacks reach
        // this fragment.
        mPresenter = LibrayPresenter()
        mPresenter.mView = this
        shaiXuan.clicks().subscribe {
            JumpUtils.JumpActivity(activity!!,ScanCodeActivity::class.java)
        }
        mPresenter.getBookList(page,map)
        // throttleFirst ignores taps within 500 ms of an accepted one, so quick double taps do not
        // request categories or open popups twice.
        headWords.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            mPresenter.getBookFenLei()
        }
        mEtSeek.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            JumpUtils.JumpActivity(activity!!,SeekResultActivity::class.java)
        }
        val layoutManager1 = GridLayoutManager(activity, 3)
        recyclerView.layoutManager = layoutManager1
        adapter= LibrayAdapter(activity,mList)
        recyclerView.adapter=adapter
        refreshLayout.setOnMultiPurposeListener(object :SimpleMultiPurposeListener(){
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                // The list is cleared before the request so the response replaces the grid instead
                // of appending. finishRefresh runs at once, not when data arrives.
                mList.clear()
                mPresenter.getBookList(page,map)
                refreshLayout.finishRefresh()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, page 0 becomes 1 and the new results are appended after the
                // existing books.
                page ++
                mPresenter.getBookList(page,map)
                refreshLayout.finishLoadMore()
            }
        })

    }
    @SuppressLint("ObsoleteSdkInt")
    fun setWindowAlpa(isopen:Boolean){
        // FLAG_DIM_BEHIND is set first, then an animator passes each value, along with the layout
        // params and window, to WindowAlphaUpdateListener.
        if (Build.VERSION.SDK_INT>=11) {
            val lp = activity!!.getWindow().getAttributes()
            val window = activity!!.getWindow()
            window!!.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val oa: ValueAnimator
            // Opening runs from 1.0 to 0.5 over 400 ms, and closing runs the reverse.
            if(isopen){
                 oa  = ValueAnimator.ofFloat(1.0f, 0.5f)
            }else{
                 oa  = ValueAnimator.ofFloat(0.5f, 1.0f)
            }
            oa.setDuration(400)
            oa.addUpdateListener(WindowAlphaUpdateListener(lp, window));
            oa.start();
        }else{
            return
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Visibility changes are forwarded to onResume only while the fragment is resumed.
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }
    override fun onResume() {
        super.onResume()
        if(userVisibleHint){
        }else{
        }
    }



    override fun getBookFenLei(t: LibrayClassDate) {
        // Any code other than 1 counts as failure: the message is toasted and the list stays as it
        // was.
        if (t.code!=1){
            this.ext_toast(t.msg)
            return
        }
        kuai_information_list.clear()
        kuai_information_list.addAll(t.data.all_category)

        // A new popup is shown with clipping disabled, and the dim starts alongside it.
        listPopu = ListPopu(activity!!, kuai_information_list, R.layout.spiner_window_layout_item)
        listPopu!!.setClippingEnabled(false)
        listPopu!!.show()
        setWindowAlpa(true)

        listPopu!!.setOnFenClickListener(object : SpinerPopListWindow.FenClickListener {
            override fun onItemClick(pos: Int) {
                listPopu!!.dismiss()
                page = 0
                // Position 1 clears all filters before reloading, and any other position keeps the
                // chip selections. For example, with map {tag: 5}, position 1 requests page 0 with
                // an empty map.
                if (pos==1){
                    map.clear()
                    mList.clear()
                    mPresenter.getBookList(page,map)
                }else{
                    mList.clear()
                    mPresenter.getBookList(page,map)
                }

            }
        })
        // Dismissal restores the window alpha however the popup was closed.
        listPopu!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                aadd= false
                setWindowAlpa(false)
            }
        })
    }
    override fun getBookList(t: BooksListDate) {
        if (t.code!=1){
            this.ext_toast(t.msg)
            return
        }
            mList.addAll(t.data.book_list)

        // The check covers the whole accumulated list, so an empty load-more page leaves the grid
        // visible.
        if (!mList.isEmpty()){
            recyclerView.visibility=View.VISIBLE
            mLLEmpty.visibility=View.GONE
        }else{
            recyclerView.visibility=View.GONE
            mLLEmpty.visibility=View.VISIBLE
        }
        adapter!!.notifyDataSetChanged()

    }




    /**
     * Binds each category row, with a label, an expand toggle and a nested grid of sub-categories.
     */
    inner class ListPopu(context: Context, list: List<LibrayClassDate.Data.AllCategory>, resId: Int) : SpinerPopListWindow<LibrayClassDate.Data.AllCategory>(context, list, resId) {

        override fun setData(holder: SpinerPopListWindow<LibrayClassDate.Data.AllCategory>.SpinerAdapter.SpinerHolder, position: Int) {
            holder.getView<TextView>(R.id.item).text = kuai_information_list[position].type_name
           val  mRvItme =holder.getView<RecyclerView>(R.id.mRvItme)
            // The expanded flag lives on the data item, so rebinding the row restores its open or
            // closed state.
            if( kuai_information_list[position].expanded){//展开
                mRvItme.visibility=View.VISIBLE
            }else{//闭合
                mRvItme.visibility=View.GONE
            }
            mRvItme.layoutManager = GridLayoutManager(mContext,3)
            // A fresh adapter is made on every bind and keyed by the category's tag, so chips from
            // different categories write different map keys.
            var adapter=RvItmeAdapter(mContext,kuai_information_list[position].next_cate,kuai_information_list[position].tag)
            mRvItme.adapter=adapter
            // Flips the visibility and the stored flag directly, without rebinding the row.
            holder.getView<TextView>(R.id.mZhanKai).setOnClickListener {
                if(kuai_information_list[position].expanded){//展开
                    mRvItme.visibility=View.GONE
                    kuai_information_list[position].expanded=!kuai_information_list[position].expanded
                }else{//闭合
                    mRvItme.visibility=View.VISIBLE
                    kuai_information_list[position].expanded=!kuai_information_list[position].expanded
                }
            }
        }
    }
    /**
     * Single-choice chips for one category, where s is the key written into the shared filter map.
     */
    inner class RvItmeAdapter(mContext: Context, next_cate: List<LibrayClassDate.Data.AllCategory.NextCate>, val s: String) : BaseRecyclerAdapter<LibrayClassDate.Data.AllCategory.NextCate, RvItmeAdapter.ShopFenVH>(mContext, next_cate) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_shaixuan_itmr, parent, false)
            return ShopFenVH(view)
        }
        /**
         * -1 means nothing is selected. Because the adapter is recreated on each bind, the
         * highlight resets on rebind while the map keeps its value.
         */
        var selectedPosition=-1
        override fun onBindViewHolder(holder: ShopFenVH, position: Int) {
            holder.item.setText(mDatas.get(position).name)
            holder.item.isSelected=selectedPosition==position
            holder.mLLLL.setOnClickListener { view ->
                if (selectedPosition==position){
                    holder.item.isSelected=false
                    selectedPosition=-1
                    map.remove(s)
                }else{
                    selectedPosition=position
                    map.put(s, mDatas.get(position).id)
                    holder.item.isSelected=true
                }
                // Rebinds every chip so the previously highlighted one is cleared.
                notifyDataSetChanged()
            }
        }
        inner class ShopFenVH(view:View): RecyclerView.ViewHolder(view){
            val mLLLL=view.findViewById<LinearLayout>(R.id.mLLLL)
          val item=view.findViewById<TextView>(R.id.item)
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // dispose() from the base class runs after super.onDestroy().
        dispose()
    }
}
