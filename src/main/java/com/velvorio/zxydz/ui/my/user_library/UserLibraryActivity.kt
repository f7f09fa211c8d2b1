/*
 * Shows the signed-in user's library as a paged list and lets the user delete selected books, buy
 * them, renew them or open the borrowing record. Pages are fetched through UserLibraryPresenter,
 * which calls back into getUserLibrarList, delete and buyBook. Each result is appended to mList,
 * which the adapter shares. The adapter reports the chosen items through setOnClick into mList1,
 * and the delete and buy buttons send those values to the presenter as one comma-joined string. A
 * buy result either opens BuyBookActivity or shows a membership dialog with a paging banner of VIP
 * offers.
 */
package com.velvorio.zxydz.ui.my.user_library

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.UserLibraryAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BtnJieShuDate
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate
import com.velvorio.zxydz.ui.library.buy_book.BuyBookActivity
import com.velvorio.zxydz.ui.my.user_library.book_record.BookRecordActivity
import com.velvorio.zxydz.ui.my.user_library.xu_book.XuJieBookActivity
import com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order.VipOrderActivity
import com.velvorio.zxydz.utlis.JumpUtils
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_user_library.*
import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import org.greenrobot.eventbus.EventBus

@SuppressLint("Registered")
class UserLibraryActivity : BaseMvpActivity<UserLibraryPresenter>(), UserLibraryView,
    UserLibraryAdapter.OnClickLisener {

    override fun getContentView(): Int = R.layout.activity_user_library

    /**
     * Zero-based page index: a pull-to-refresh and a successful delete reset it to 0, and each
     * load-more adds one before the request.
     */
    var page: Int = 0
    var adapter: UserLibraryAdapter? = null
    /**
     * Same list instance the adapter was built with, so adding or clearing here plus
     * notifyDataSetChanged is how the screen updates.
     */
    var mList: ArrayList<UserLibraryListDate.Data.Booklists> = arrayListOf()
    /**
     * The integers last reported by the adapter through setOnClick, replaced wholesale on each
     * report and sent as the ids for delete and buy.
     */
    var mList1: ArrayList<Int> = arrayListOf()
    var mListVip: ArrayList<BuyBookDate.Data.Member.Vip> = arrayListOf()

    /**
     * True means the screen is not editing yet, so the next edit tap enters edit mode; each tap
     * flips it.
     */
    var editMode = true

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "我的图书馆"
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.user_library_jilu)
        leftFinsh()

        mPresenter = UserLibraryPresenter()
        mPresenter!!.setMView(this)
        mBtnJie.visibility = View.VISIBLE

        mIvEmpty.setImageResource(R.mipmap.user_empty)
        mTvEmpty.text = "小主，现在没有图书呢。"
        // Posts BtnJieShuDate(1) on the event bus and closes this screen, leaving any subscriber
        // to react to the borrow request.
        mBtnJie.clicks()
            .subscribe {
                EventBus.getDefault().post(BtnJieShuDate(1))
                finish()
            }

        // With throttleFirst(500 ms), only the first tap in each half-second window passes, so a
        // quick double tap opens the record screen once.
        headWords.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@UserLibraryActivity, BookRecordActivity::class.java)
            }
        // Loads page 0 as soon as the view is set up.
        mPresenter!!.getUserLibrarList(page)

        mTvBianJi.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                // Entering edit mode swaps the buy bar for the delete bar and sets the label to
                // the done text in pink; leaving restores both.
                if (editMode) {
                    mTvBianJi.text = "完成"
                    mTvBianJi.setTextColor(ContextCompat.getColor(this, R.color.color_FF6AA3))
                    mShanChu.visibility = View.VISIBLE
                    mGouMai.visibility = View.GONE
                    editMode = !editMode
                } else {
                    mTvBianJi.text = "编辑"
                    mTvBianJi.setTextColor(ContextCompat.getColor(this, R.color.color_666666))
                    mShanChu.visibility = View.GONE
                    mGouMai.visibility = View.VISIBLE
                    editMode = !editMode
                }
            }
        mBtnShanChu.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (mList1.size < 1) {
                    ext_toast("请选择删除的图书")
                    return@subscribe
                }
                // Builds the id string by stripping the brackets from the list's text form, for
                // example [3, 7] becomes "3, 7" with the space kept.
                val id = mList1.toString().replace("[", "").replace("]", "")
                mPresenter!!.delete(id)
            }
        mBtnJieShu.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(BorrowSelectedBooksClick(this))
        mBtnGouMai.clicks().subscribe {
            if (mList1.isEmpty()) {
                ext_toast("请选择购买的图书")
                return@subscribe
            }
            val id = mList1.toString().replace("[", "").replace("]", "")

            // Passes "1" as the type, which buyBook gets back as replace and which picks the
            // direct BuyBookActivity branch.
            mPresenter!!.buyBook("1", id)

        }
        mBtnXuJie.clicks().subscribe {
            JumpUtils.JumpActivity(this, XuJieBookActivity::class.java)
        }
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        adapter = UserLibraryAdapter(this, mList)
        adapter!!.onLiner = this
        recyclerView.adapter = adapter

        refreshLayout.setOnMultiPurposeListener(object : SimpleMultiPurposeListener() {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh starts over: it empties the list and the view before asking for page 0
                // again, so old rows are not duplicated.
                page = 0
                mList.clear()
                adapter!!.notifyDataSetChanged()
                mPresenter!!.getUserLibrarList(page)
                // The refresh and load-more indicators are closed right after the request is sent,
                // not when its result arrives.
                refreshLayout.finishRefresh()

            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                page++
                mPresenter!!.getUserLibrarList(page)
                refreshLayout.finishLoadMore()
            }
        })
    }

    //图书馆
    override fun getUserLibrarList(t: UserLibraryListDate) {
        // On a failed response the list is left as it is, and only the empty view or the list is
        // shown depending on whether earlier pages loaded anything.
        if (t.code != 1) {
            ext_toast(t.msg)
            if (!mList.isEmpty()) {
                recyclerView.visibility = View.VISIBLE
                mLLEmpty.visibility = View.GONE
            } else {
                recyclerView.visibility = View.GONE
                mLLEmpty.visibility = View.VISIBLE
            }
            return
        }
        mList.addAll(t.data.booklists)
        // The count shows how many rows have been loaded so far, not a server total.
        tvBookNumber.text = "${mList.size}本图书"
        if (!mList.isEmpty()) {
            recyclerView.visibility = View.VISIBLE
            mLLEmpty.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            mLLEmpty.visibility = View.VISIBLE
        }
        adapter!!.notifyDataSetChanged()

    }

    //监听
    override fun setOnClick(position: ArrayList<Int>) {
        mList1.clear()
        mList1.addAll(position)
    }

    //删除
    override fun delete(t: AddBookDate) {
        ext_toast(t.msg)
        if (t.code == 1) {
            // After a successful delete, the adapter's setClear runs, then the list is emptied and
            // reloaded from page 0.
            adapter!!.setClear()
            mList.clear()
            adapter!!.notifyDataSetChanged()
            page = 0
            mPresenter!!.getUserLibrarList(page)
        }
    }

    //购买
    override fun buyBook(t: BuyBookDate, replace: String) {
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        // With type "1", the books and the member's app and express values go to BuyBookActivity
        // as extras under the keys data, app and send.
        if (replace == "1") {
            val intent = Intent(this, BuyBookActivity::class.java)
            intent.putParcelableArrayListExtra("data",t.data.book as ArrayList<BuyBookDate.Data.Book>)
            intent.putExtra("app",t.data.member.app)
            intent.putExtra("send",t.data.member.express)
            intent.putExtra("type",replace)
            startActivity(intent)

        } else {
            // In the other branch, isinfo == 0 shows the membership dialog, and any other value
            // goes straight to BuyBookActivity with only the books and type.
            if (t.data!!.member.isinfo == 0) {
                mListVip.clear()
                mListVip.addAll(t.data.member.vip)

                val dialog = Dialog(this)
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                // The dialog's decor view is cleared and made transparent, so only the inflated
                // membership layout is visible.
                val mRootView = window!!.decorView as ViewGroup
                mRootView.removeAllViews()
                mRootView.setBackgroundColor(Color.TRANSPARENT)
                LayoutInflater.from(this).inflate(R.layout.kaitonghuiyuan_dialog, mRootView, true)
                //set data
                val mbanner = mRootView.findViewById<ConvenientBanner<BuyBookDate.Data.Member.Vip>>(R.id.mContentBanner)

                mbanner.setPages(object : CBViewHolderCreator {
                    override fun getLayoutId(): Int {
                        return R.layout.item_localimage
                    }

                    override fun createHolder(itemView: View?): Holder<*> {
                        return LocalImageHolderView(itemView)
                    }

                }, mListVip)
                    .setPageIndicator(
                        intArrayOf(
                            R.drawable.ic_page_indicator_focused,
                            R.mipmap.xuanzhong_bai
                        )
                    )
                    .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener { }
                mbanner.startTurning()

                mRootView.findViewById<ImageView>(R.id.mIvClose).setOnClickListener {
                    if (dialog.isShowing)
                        dialog.dismiss()
                }
                val mBtnKaiVip = mRootView.findViewById<Button>(R.id.mBtnKaiVip)
                mBtnKaiVip.setOnClickListener {
                    if (dialog.isShowing)
                        dialog.dismiss()
                    // mListVip was copied from t.data.member.vip in the same order, so the
                    // banner's current index selects the matching VIP entry's id to pass on.
                    JumpUtils.JumpActivity(this, VipOrderActivity::class.java, t.data.member.vip[mbanner.currentItem].id)
                }

                if (!dialog.isShowing)
                    dialog.show()
            } else {
                val intent = Intent(this, BuyBookActivity::class.java)
                intent.putParcelableArrayListExtra("data",t.data.book as ArrayList<BuyBookDate.Data.Book>)
                intent.putExtra("type",replace)

                startActivity(intent)

            }
        }


    }


    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    /**
     * Banner page holder: the ivPost view is looked up once in the constructor, and each page then
     * loads that VIP offer's image through ext_glide_ImageView.
     */
    internal inner class LocalImageHolderView(itemView: View?) : Holder<BuyBookDate.Data.Member.Vip>(itemView) {
        val imageView: ImageView = itemView!!.findViewById(R.id.ivPost)

        override fun initView(itemView: View?) {
        }

        override fun updateUI(data: BuyBookDate.Data.Member.Vip?) {
            imageView.ext_glide_ImageView(this@UserLibraryActivity, data!!.image)

        }

    }
}
