/*
 * Runs a book search screen with three modes: the search history grid, a live list of matching
 * titles, and a paged grid of results in a pull-to-refresh layout. Typing in the field switches
 * between history and suggestions once the text has stayed the same for one second. The keyboard's
 * search or Enter action opens the paged results. Requests go through SeekResultPresenter, and the
 * SeekResultView callbacks fill the shared lists mLiShi, mList and mList1 in place and notify
 * their adapters. Tapping the header loads categories into ListPopu, and picking a category
 * reloads the results from page 0.
 */
package com.velvorio.zxydz.ui.library.seek_result

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.editorActionEvents
import com.jakewharton.rxbinding3.widget.textChanges
import com.jakewharton.rxbinding3.widget.TextViewEditorActionEvent
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.LiShiSeekAdapter
import com.velvorio.zxydz.adapter.LibrayAdapter
import com.velvorio.zxydz.adapter.SeekShaiXuanAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.base.BaseRecyclerAdapter
import com.velvorio.zxydz.date.BooksListDate
import com.velvorio.zxydz.date.LibrayClassDate
import com.velvorio.zxydz.date.SearchHistorDate
import com.velvorio.zxydz.ui.library.library_detlis.LibraryDetlisActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.SpinerPopListWindow

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_seek_result.*

import veltevel.kotlin_boost.ext_toast

class SeekResultActivity : BaseMvpActivity<SeekResultPresenter>(), SeekResultView, LiShiSeekAdapter.OnClickLisener,
        SeekShaiXuanAdapter.OnClickLisener, LibrayAdapter.OnClickLisener {


    /**
     * Category popup, created anew each time categories arrive; it stays null until the first
     * successful category load.
     */
    internal var listPopu: ListPopu? = null
    var adapter: LibrayAdapter? = null
    var liShiSeekAdapter: LiShiSeekAdapter? = null
    var seekShaiXuanAdapter: SeekShaiXuanAdapter? = null
    /**
     * Holds the current query and is passed to every getBookList call; it is null before the first
     * text emission and "" once the field is cleared.
     */
    var keywords: String? = null
    /**
     * History entries shared with liShiSeekAdapter; getSearchHistory only appends to this list and
     * never clears it.
     */
    var mLiShi = ArrayList<SearchHistorDate.Data>()
    /**
     * Suggestion titles shared with seekShaiXuanAdapter; getSearchBookName replaces the contents
     * in place so the adapter sees the new items.
     */
    var mList = ArrayList<BooksListDate.Data.Book>()
    var mList1 = ArrayList<BooksListDate.Data.Book>()
    /**
     * Zero-based result page. A new search, a refresh or a category pick resets it to 0, and each
     * load-more adds 1, so after two load-mores it is 2.
     */
    var page = 0
    var kuai_information_list = ArrayList<LibrayClassDate.Data.AllCategory>()
    /**
     * Filter map sent with every getBookList request; only choosing popup item 1 clears it.
     */
    var map: MutableMap<String, Int> = HashMap()
    override fun getContentView(): Int {
        return R.layout.activity_seek_result
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this@SeekResultActivity, head)
        mPresenter = SeekResultPresenter()
        mPresenter.setMView(this@SeekResultActivity)
        // throttleFirst lets one click through and drops any further clicks for 500 ms, so a
        // double tap finishes the activity only once.
        mTvQuXiao.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        finish()
                    }
                })
        // The header tap only requests categories; the popup opens when the answer reaches
        // getBookFenLei.
        headWords.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Unit> {
                    override fun accept(t: Unit) {
                        mPresenter.getBookFenLei()
                    }
                })
        mPresenter.getSearchHistory()
        // textChanges also emits the field's current text on subscribe. With the one second
        // debounce, an empty field therefore reaches the else branch shortly after start and
        // replaces the 3-column history layout set below with a 4-column one. Typing "abc" quickly
        // yields a single "abc" emission.
        val disposable2 = mEtSeekResult
                .textChanges()
                .debounce(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(CharSequenceToString)
                .subscribe(object : Consumer<String> {
                    override fun accept(string: String) {
                        Log.e("rx_binding_test", "textChanges:文本改变了:$string")
                        // For non-empty text, mRvQiTa switches to a linear suggestion list with a
                        // fresh adapter over mList, and matching titles are requested.
                        if (string.length > 0) {
                            mTvLiShiSeek.setVisibility(View.GONE)
                            mRvQiTa.setVisibility(View.VISIBLE)
                            refreshLayout.setVisibility(View.GONE)
                            var layoutManager = LinearLayoutManager(this@SeekResultActivity)
                            mRvQiTa.setLayoutManager(layoutManager)
                            seekShaiXuanAdapter = SeekShaiXuanAdapter(this@SeekResultActivity, mList)
                            seekShaiXuanAdapter!!.onLiner = this@SeekResultActivity
                            mRvQiTa.setAdapter(seekShaiXuanAdapter)
                            mPresenter.getSearchBookName(string.toString())
                            keywords = string.toString()

                        } else {
                            // For empty text, the query is reset and the history grid over mLiShi
                            // is restored.
                            keywords = ""
                            mTvLiShiSeek.setVisibility(View.VISIBLE)
                            mRvQiTa.setVisibility(View.VISIBLE)
                            refreshLayout.setVisibility(View.GONE)
                            val layout = StaggeredGridLayoutManager(4, OrientationHelper.VERTICAL)
                            mRvQiTa.setLayoutManager(layout)
                            liShiSeekAdapter = LiShiSeekAdapter(this@SeekResultActivity, mLiShi)
                            liShiSeekAdapter!!.onLiner = this@SeekResultActivity
                            mRvQiTa.setAdapter(liShiSeekAdapter)
                        }
                    }
                })
        addDisposable(disposable2)
        mEtSeekResult
                .editorActionEvents()
                .subscribe(object : Consumer<TextViewEditorActionEvent> {
                    override fun accept(textViewAfterTextChangeEvent: TextViewEditorActionEvent) {
                        val event = textViewAfterTextChangeEvent.keyEvent

                        //软键盘的搜索键没有 KeyEvent
                        if (event == null || event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                            mRvQiTa.setVisibility(View.GONE)
                            refreshLayout.setVisibility(View.VISIBLE)
                            // A new search starts a fresh result set from page 0 with the current
                            // keywords and filter map.
                            page = 0
                            mList1.clear()
                            mPresenter.getBookList(page, map, keywords)
                        }

                    }
                })

        // Starting state: history is visible and the result grid is hidden until a search runs.
        mRvQiTa.setVisibility(View.VISIBLE)
        refreshLayout.setVisibility(View.GONE)
        // The result grid has 3 columns over mList1, and its adapter is created once here.
        // mRvQiTa's adapters, by contrast, are swapped on every text change.
        val recyclerView = findViewById(R.id.recyclerView) as RecyclerView
        // 设置layoutmanager
        val layoutManager = GridLayoutManager(this@SeekResultActivity, 3)
        recyclerView.setLayoutManager(layoutManager)
        adapter = LibrayAdapter(this@SeekResultActivity, mList1)
        adapter!!.onLiner = this@SeekResultActivity
        recyclerView.setAdapter(adapter)
        val layout = StaggeredGridLayoutManager(3, OrientationHelper.VERTICAL)
        mRvQiTa.setLayoutManager(layout)
        liShiSeekAdapter = LiShiSeekAdapter(this@SeekResultActivity, mLiShi)
        liShiSeekAdapter!!.onLiner = this@SeekResultActivity
        mRvQiTa.setAdapter(liShiSeekAdapter)
        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            // finishRefresh runs right after the request is sent, so the indicator stops without
            // waiting for the response.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 0
                mList1.clear()
                mPresenter.getBookList(page, map, keywords)
                refreshLayout.finishRefresh()
            }


            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Load-more asks for the next page; the list is not cleared, so new items are
                // added after the existing ones.
                page += 1
                mPresenter.getBookList(page, map, keywords)
                refreshLayout.finishLoadMore()
            }
        })
    }

    /**
     * Writing the text into the field feeds the textChanges pipeline, so suggestions for it are
     * requested after the one second debounce.
     */
    override fun setOnClick(position: String) {
        mEtSeekResult.setText(position)
    }

    override fun getSearchBookName(t: BooksListDate) {
        // Responses with codes other than 1 are ignored here without a message. On success the
        // soft keyboard is also hidden.
        if (t.code == 1) {
            mList.clear()
            mList.addAll(t.data.book_list)
            seekShaiXuanAdapter!!.notifyDataSetChanged()
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager//隐藏输入法
            imm.hideSoftInputFromWindow(mEtSeekResult.windowToken, 0)
        }
    }

    /**
     * The adapter is notified in both branches, after the entries are appended or after the error
     * toast is shown.
     */
    override fun getSearchHistory(t: SearchHistorDate) {
        if (t.code == 1) {
            mLiShi.addAll(t.data)
        } else {
            ext_toast(t.msg)
        }
        liShiSeekAdapter!!.notifyDataSetChanged()

    }

    /**
     * Opens the detail screen with the given id and finishes this screen, so Back does not return
     * to the search.
     */
    override fun setOnRlClick(position: String) {
        JumpUtils.JumpActivity(this, LibraryDetlisActivity::class.java, position)
        finish()
    }

    /**
     * Same as setOnRlClick, except the numeric id is converted to a string first.
     */
    override fun setOnBookClick(position: Int) {
        JumpUtils.JumpActivity(this, LibraryDetlisActivity::class.java, position.toString())
        finish()
    }

    override fun getSearchBookNamea(t: BooksListDate) {
        if (t.code == 1) {
            // A page-0 response replaces the grid's contents; later pages are appended, so a page
            // 2 response follows the items from pages 0 and 1.
            if (page == 0) mList1.clear()
            mList1.addAll(t.data.book_list)
            adapter!!.notifyDataSetChanged()
        } else {
            ext_toast(t.msg)
        }
    }

    override fun getBookList(t: BooksListDate) {

    }

    /**
     * On an error code, only a toast is shown and no popup opens. On success,
     * kuai_information_list is refilled, and ListPopu.setData reads its rows from it by position.
     */
    override fun getBookFenLei(t: LibrayClassDate) {
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        kuai_information_list.clear()
        kuai_information_list.addAll(t.data.all_category)
        listPopu = ListPopu(this, kuai_information_list, R.layout.spiner_window_layout_item)
        listPopu!!.setClippingEnabled(false)
        listPopu!!.show()
        // Dims the window while the popup is open; the dismiss listener below animates it back.
        setWindowAlpa(true)
        listPopu!!.setOnFenClickListener(object : SpinerPopListWindow.FenClickListener {
            override fun onItemClick(position: Int) {
                listPopu!!.dismiss()
                mTvLiShiSeek.setVisibility(View.GONE)
                mRvQiTa.setVisibility(View.GONE)
                refreshLayout.setVisibility(View.VISIBLE)
                page = 0
                // Item 1 also clears the filter map. Both branches clear the results and reload
                // from page 0.
                if (position == 1) {
                    map.clear()
                    mList1.clear()

                    mPresenter.getBookList(page, map, keywords)
                } else {
                    mList1.clear()
                    mPresenter.getBookList(page, map, keywords)
                }
            }
        })
        listPopu!!.setOnDismissListener(PopupWindow.OnDismissListener { setWindowAlpa(false) })
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setWindowAlpa(isopen: Boolean) {
        // ValueAnimator exists only from API 11, so older devices skip the dimming.
        if (Build.VERSION.SDK_INT < 11) {
            return
        }
        val lp = window.attributes
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // Opening animates from 1.0 to 0.5 over 400 ms, closing from 0.5 to 1.0; every update
        // passes through WindowAlphaUpdateListener with the window attributes.
        val animator: ValueAnimator = if (isopen) ValueAnimator.ofFloat(1.0f, 0.5f) else ValueAnimator.ofFloat(0.5f, 1.0f)
        animator.setDuration(400)
        animator.addUpdateListener(WindowAlphaUpdateListener(lp, window))
        animator.start()
    }



    override fun onDestroy() {
        super.onDestroy()
        // Disposal runs after super.onDestroy.
        dispose()
    }


    /**
     * Grid adapter for one category's subcategories inside a popup row. The string s is that
     * category's tag.
     */
    inner class RvItmeAdapter(mContext: Context, next_cate: List<LibrayClassDate.Data.AllCategory.NextCate>, val s: String) : BaseRecyclerAdapter<LibrayClassDate.Data.AllCategory.NextCate, RvItmeAdapter.ShopFenVH>(mContext, next_cate) {
        val activity = this@SeekResultActivity

        /**
         * -1 means no subcategory is selected, so no item starts out marked.
         */
        var selectedPosition = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopFenVH {
            return ShopFenVH(LayoutInflater.from(mContext).inflate(R.layout.item_shaixuan_itmr, parent, false))
        }

        override fun onBindViewHolder(holder: ShopFenVH, position: Int) {
            holder.item.text = mDatas[position].name
            // The selected state is recomputed on every bind, so only the row whose position
            // matches selectedPosition is marked.
            holder.item.isSelected = selectedPosition == position

            // A new listener is built on each bind with this adapter, the position and the holder.
            holder.mLLLL.setOnClickListener(SubCategoryClickListener(this, position, holder))
        }


        inner class ShopFenVH(view: View) : RecyclerView.ViewHolder(view) {
            val item: TextView = view.findViewById(R.id.item) as TextView
            val mLLLL: LinearLayout = view.findViewById(R.id.mLLLL) as LinearLayout

        }
    }

    inner class ListPopu(context: Context, list: List<LibrayClassDate.Data.AllCategory>, resId: Int) : SpinerPopListWindow<LibrayClassDate.Data.AllCategory>(context, list, resId) {
        val activity = this@SeekResultActivity

        override fun setData(holder: SpinerAdapter.SpinerHolder, position: Int) {
            val tv_item = holder.getView<TextView>(R.id.item)
            // Rows come from kuai_information_list, the same list passed to this popup's
            // constructor in getBookFenLei.
            tv_item.setText(kuai_information_list[position].type_name)
            var mRvItme = holder.getView<RecyclerView>(R.id.mRvItme)


            // The category's expanded flag decides whether its subcategory grid is shown.
            if (kuai_information_list[position].expanded) {
                mRvItme.visibility = View.VISIBLE
            } else {
                mRvItme.visibility = View.GONE
            }

            // A new layout manager and adapter are set on each bind, so a recycled holder shows
            // this row's subcategories.
            mRvItme.layoutManager = GridLayoutManager(mContext, 3)
            mRvItme.adapter = RvItmeAdapter(mContext, kuai_information_list[position].next_cate, kuai_information_list[position].tag)
            //判断展开显示

            val ivText = holder.getView<TextView>(R.id.mZhanKai)
            // The expand control gets a listener holding this popup, the row position and the
            // row's subcategory grid.
            ivText.setOnClickListener(SubCategoryToggleListener(this, position, mRvItme))
        }
    }

}
