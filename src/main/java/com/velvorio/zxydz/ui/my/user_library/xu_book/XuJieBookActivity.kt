/*
 * Lists the user's library books with refresh and load-more turned off, and submits the adapter's
 * selection through the presenter. The adapter's setOnClick callback replaces mList1. The button
 * joins mList1 into a comma-separated string and calls buyBook with "0". The response comes back
 * through buyBook, which either opens BuyBookActivity with the returned books or, when the
 * member's isinfo is 0, shows a dialog with a banner of vip images. mList, which the adapter was
 * built over, is filled by getUserLibrarList and followed by notifyDataSetChanged.
 */
package com.velvorio.zxydz.ui.my.user_library.xu_book

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.os.Parcelable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.UserLibraryAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.BuyBookDate
import com.velvorio.zxydz.date.UserLibraryListDate
import com.velvorio.zxydz.ui.library.buy_book.BuyBookActivity
import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast

class XuJieBookActivity: BaseMvpActivity<XuJieBookPresenter>(), XuJieBookView , UserLibraryAdapter.OnClickLisener {

    override fun getContentView(): Int {
        return R.layout.activity_xu_jie_book
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(R.id.head))
        findViewById<TextView>(R.id.headTitle).text = "续借图书"
        leftFinsh()
        // The presenter is created and wired to this view before the button subscription and the
        // first request need it.
        mPresenter = XuJieBookPresenter().apply {
            mView = this@XuJieBookActivity
        }
        val layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        adapter = UserLibraryAdapter(this , mList)
        adapter!!.onLiner = this
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // With both gestures off, the list is filled only through the getUserLibrarList request
        // made at the end of initView.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<Button>(R.id.mBtnXuJie).clicks().subscribe(object: io.reactivex.functions.Consumer<kotlin.Unit> {
            override fun accept(t: kotlin.Unit) {
                // An empty selection shows a toast and sends nothing.
                if (mList1.size < 1){
                    this@XuJieBookActivity.ext_toast("请选择借阅的图书")
                    return
                }
                // ArrayList.toString gives "[3, 7]", and stripping the brackets sends "3, 7",
                // keeping the space after each comma.
                mPresenter.buyBook(0.toString() , mList1.toString().replace("[" , "").replace("]" , ""))
            }
        })
        mPresenter.getUserLibrarList()
    }

    var mList1 : ArrayList<Int> = ArrayList()
    /**
     * The adapter passes the whole current selection, so the old one is cleared instead of merged.
     */
    override fun setOnClick(position: ArrayList<Int>) {
        mList1.clear()
        mList1.addAll(position)
    }


    var adapter: UserLibraryAdapter? = null
    var mList : ArrayList<UserLibraryListDate.Data.Booklists> = ArrayList()
    override fun getUserLibrarList(t: UserLibraryListDate) {
        if (t.code != 1){
            ext_toast(t.msg)
            return
        }
        // Appends to the existing rows, and the empty view shows only if the list is still empty
        // after that.
        mList.addAll(t.data.booklists)
            if (mList.isNotEmpty()){
                findViewById<RecyclerView>(R.id.recyclerView).visibility =  View.VISIBLE
                findViewById<LinearLayout>(R.id.mLLEmpty).visibility = View.GONE
            }
            else{
                findViewById<RecyclerView>(R.id.recyclerView).visibility =  View.GONE
                findViewById<LinearLayout>(R.id.mLLEmpty).visibility = View.VISIBLE
            }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * replace is compared with "1" to choose the flow, and any other value goes to the membership
     * check.
     */
    override fun buyBook(t: BuyBookDate, replace: String) {
        if (t.code != 1){
            ext_toast(t.msg)
            return
        }
        if (replace == "1"){
            val intent = Intent(this, BuyBookActivity::class.java)
            // The cast is needed because putParcelableArrayListExtra takes an ArrayList.
            intent.putParcelableArrayListExtra("data" ,t.data.book as ArrayList<BuyBookDate.Data.Book>)
            // Only this branch passes the member's app and express values, under the extras "app"
            // and "send".
            intent.putExtra("app" , t.data.member.app)
            intent.putExtra("send" , t.data.member.express)
            intent.putExtra("type" , replace)
            startActivity(intent)
        }
        else {
            // When isinfo is 0, the dialog is shown instead of opening BuyBookActivity.
            if (t.data.member.isinfo == 0) {
                val dialog = Dialog(this)
                dialog.setCanceledOnTouchOutside(false)
                val window = dialog.window
                // Emptying the decor view and giving it a transparent background leaves only the
                // inflated layout visible, without the dialog's default frame.
                val decorView = window!!.decorView as ViewGroup
                decorView.removeAllViews()
                decorView.setBackgroundColor(Color.TRANSPARENT)
                LayoutInflater.from(this).inflate(R.layout.kaitonghuiyuan_dialog, decorView, true)

                val banner: ConvenientBanner<BuyBookDate.Data.Member.Vip> = decorView.findViewById(R.id.mContentBanner)
                // The banner gets one page per entry of member.vip, and LocalImageHolderView binds
                // each page.
                banner.setPages(
                    object : CBViewHolderCreator {
                        override fun getLayoutId(): Int {
                            return R.layout.item_localimage
                        }

                        override fun createHolder(itemView: View?): Holder<*> {
                            return LocalImageHolderView(itemView)
                        }
                    }, t.data.member.vip
                )
                    .setPageIndicator(intArrayOf(R.drawable.ic_page_indicator_focused, R.mipmap.xuanzhong_bai))
                    .setPageIndicatorAlign( ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                    .setOnItemClickListener {
                    }
                // startTurning makes the banner advance on its own.
                banner.startTurning()

                (decorView.findViewById(R.id.mImClose) as ImageView).setOnClickListener {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                (decorView.findViewById(R.id.mBtnKaiVip) as Button).setOnClickListener {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                }

                // The isShowing check avoids calling show on a dialog that is already visible.
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } else {
                // This branch passes only the books and the type, without the app or send extras.
                val intent = Intent(this, BuyBookActivity::class.java)
                intent.putParcelableArrayListExtra("data" ,t.data.book as ArrayList<BuyBookDate.Data.Book>)
                intent.putExtra("type" , replace)
                startActivity(intent)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

    /**
     * Inner class so that updateUI can pass the activity as the Glide context; the image view is
     * looked up once when the holder is built.
     */
    internal inner class LocalImageHolderView(itemView: View?) : Holder<BuyBookDate.Data.Member.Vip>(itemView) {
        val imageView: ImageView = itemView!!.findViewById(R.id.ivPost)

        override fun updateUI(data: BuyBookDate.Data.Member.Vip?) {
            imageView.ext_glide_ImageView(this@XuJieBookActivity , data!!.image)
        }

        /**
         * Does nothing, since imageView is already set by its field initializer.
         */
        override fun initView(itemView: View?) {

        }
    }

}
