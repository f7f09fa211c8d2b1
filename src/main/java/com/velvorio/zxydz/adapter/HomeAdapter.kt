/*
 * Renders the home screen as one header row followed by one row per book. The header holds a
 * banner carousel, two module tiles, a class-chat button and a ranking button. setaddData replaces
 * the banner, module and book lists together and refreshes everything. The header reads banner and
 * modules, and the book rows read mDatas shifted by one position. Taps open other screens through
 * JumpUtils. The class-chat tap starts an IM login whose callback opens the team chat.
 */
package com.velvorio.zxydz.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.bigkoo.convenientbanner.holder.Holder
import com.bigkoo.convenientbanner.listener.OnItemClickListener
import com.jakewharton.rxbinding3.view.clicks
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import com.velvorio.zxydz.R
import com.velvorio.zxydz.date.HomeDate
import com.velvorio.zxydz.ui.home.paihang.PaiHnagActivity
import com.velvorio.zxydz.ui.library.library_detlis.LibraryDetlisActivity
import com.velvorio.zxydz.ui.web.BriefIntroductionActivity
import com.velvorio.zxydz.utlis.JumpUtils

import java.util.concurrent.TimeUnit

import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class HomeAdapter(private val context: Context): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backs the header carousel, and a carousel tap uses its page index to look up the entry in
     * this same list.
     */
    internal var banner: MutableList<HomeDate.Data.Banner> =ArrayList()
    /**
     * The header reads only the first two entries, and the entries are shown in reverse order.
     */
    private var modules: MutableList<HomeDate.Data.Zmodle> =ArrayList()
    private val ITEM_TYPE_HEADER = 2
    private var mDatas: MutableList<HomeDate.Data.Booklist> = ArrayList()
    private var poiName:String?=null

var onPupopListener: OnPupopListener? = null



    /**
     * All three lists are cleared and refilled from the arguments, so a call is a full
     * replacement, not an append. Because the elements are copied into the adapter's own lists,
     * later changes to the caller's lists are not seen.
     */
    fun setaddData(mList: ArrayList<HomeDate.Data.Booklist>,mBanner: ArrayList<HomeDate.Data.Banner>,mSmodle: ArrayList<HomeDate.Data.Zmodle>){
        banner.clear()
        mDatas.clear()
        modules.clear()
        modules.addAll(mSmodle)
        banner.addAll(mBanner)
        mDatas.addAll(mList)
        notifyDataSetChanged()
    }
    /**
     * Position 0 is always the header, and every other position uses type 0 for book rows.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ITEM_TYPE_HEADER
        }
        return 0
    }
    /**
     * The extra slot is the header, so an empty book list still gives a count of 1 and the header
     * is still shown.
     */
    override fun getItemCount(): Int = mDatas.size + 1
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if (viewType == ITEM_TYPE_HEADER) {
            holder = HeaderHolder(LayoutInflater.from(context).inflate(R.layout.home_header, parent, false))
        } else {
            holder =
                HotSaleVH(LayoutInflater.from(context).inflate(R.layout.item_home, parent, false))
        }
        return holder
    }
    @SuppressLint("SetTextI18n", "ClickableViewAccessibility", "CheckResult")
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The header is fully re-bound on each bind: the pages, indicator and click listener are
        // set again and turning is restarted.
        if (holder is HeaderHolder) {
            holder.mContentBanner
                .setPages(object : CBViewHolderCreator {
                    override fun createHolder(itemView: View?): Holder<*> {
                        return LocalImageHolderView(itemView)
                    }

                    override fun getLayoutId(): Int {
                        return R.layout.item_localimage
                    }

                }, banner)
                .setPageIndicator(intArrayOf(R.drawable.ic_page_indicator_focused, R.mipmap.xuanzhong))
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL).setOnItemClickListener(object : OnItemClickListener {
                    // The position is a page index into banner. The page's name and href are
                    // passed to the brief-introduction screen.
                    override fun onItemClick(position: Int) {
                        JumpUtils.JumpActivity(context, BriefIntroductionActivity::class.java,banner[position].name,banner[position].href)
                    }
                });
            // 开始自动翻页
            holder.mContentBanner.startTurning()
            // Both tiles are filled only when there are at least two modules; with fewer, the
            // texts keep their layout defaults. For example, for modules [A, B] mTvTitle shows B
            // and mTvTitle1 shows A.
            if (modules.size>1){
                holder.mTvTitle.text=modules[1].name
                holder.mTvDetlis.text=modules[1].keywords
                holder.mTvTitle1.text=modules[0].name
                holder.mTvDetlis1.text=modules[0].keywords
            }



            // throttleFirst lets the first tap through and drops any further taps for 500 ms. The
            // login uses the stored id and token, and ClassChatLoginCallback opens the team chat
            // when it succeeds.
            holder.mClassIm.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    val id = AppSPUtils.getString("id")
                    NIMClient.getService(AuthService::class.java).login(LoginInfo(id, AppSPUtils.getString("token"))).setCallback(ClassChatLoginCallback(context))
                }
            holder.mPaiHang.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The ranking screen receives whatever mTvTitle currently shows, which is
                    // modules[1].name once the modules have been bound.
                    JumpUtils.JumpActivity(context,
                        PaiHnagActivity::class.java,holder.mTvTitle.text.toString())
                }
        } else if (holder is HotSaleVH) {
            // The header takes position 0, so book rows are shifted by one. For example, position
            // 1 maps to mDatas[0].
            val date = mDatas[position-1]
            ext_glide_ImageView(holder.mIvImage,context,date.thumb)
            holder.mTvTitle.text=date.book_name
            holder.mTvType.text=date.zl_name
            holder.mTvContent.text=date.description
            holder.mLLDetlis.clicks().throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe {
                    // The book id is passed as a string to the library detail screen.
                    JumpUtils.JumpActivity(context,
                        LibraryDetlisActivity::class.java,date.id.toString())
                }
        }
    }

    /**
     * Builds each carousel page, with the image view looked up once when the page is created.
     * updateUI loads the banner's image and requires non-null data.
     */
    inner class LocalImageHolderView(itemView: View?) : Holder<HomeDate.Data.Banner>(itemView) {
        val postImage =itemView!!.findViewById<ImageView>(R.id.ivPost)
        override fun initView(itemView: View?) {
        }
        override fun updateUI(data: HomeDate.Data.Banner?) {
            ext_glide_ImageView(postImage, context, data!!.image)
        }
    }
    inner class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val mContentBanner =view.findViewById<ConvenientBanner<HomeDate.Data.Banner>>(R.id.mContentBanner)
        val mClassIm =view.findViewById<ConstraintLayout>(R.id.mClassIm)
        val mPaiHang =view.findViewById<ConstraintLayout>(R.id.mPaiHang)
        val mTvTitle =view.findViewById<TextView>(R.id.mTvTitle)
        val mTvDetlis =view.findViewById<TextView>(R.id.mTvDetlis)
        val mTvTitle1 =view.findViewById<TextView>(R.id.mTvTitle1)
        val mTvDetlis1 =view.findViewById<TextView>(R.id.mTvDetlis1)
    }
    inner  class HotSaleVH(view: View) : RecyclerView.ViewHolder(view) {
        val mLLDetlis = view.findViewById<ConstraintLayout>(R.id.mLLDetlis)
        val mIvImage = view.findViewById<ImageView>(R.id.mIvImage)
        val mTvTitle = view.findViewById<TextView>(R.id.mTvTitle)
        val mTvContent = view.findViewById<TextView>(R.id.mTvContent)
        val mTvType = view.findViewById<TextView>(R.id.mTvType)
        val mTvYueDu = view.findViewById<TextView>(R.id.mTvYueDu)
    }
    interface OnPupopListener{
        fun pupop(deal_id:String, toInt:Int, unit_price:String)
    }
}
