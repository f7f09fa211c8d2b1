/*
 * Shows VIP tiers as a horizontal, centre-snapping banner, with three tier thumbnails and a
 * three-column grid of the selected tier's benefits. onResume asks the presenter for data, and
 * getVipInfo fills mList with the tiers and mList1 with the benefits of the tier at selectedTier.
 * When the banner settles, the scroll listener stores the centred position in selectedTier. It
 * then reloads the background, thumbnails, benefit grid and vipId from that tier. Each thumbnail
 * click scrolls to tier 0, 1 or 2 and calls the same listener. vipId stays -1 until data arrives,
 * and the membership button stops while it is -1.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin

import android.annotation.SuppressLint
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.RelativeLayout
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.VipQuanYiAdapter
import com.velvorio.zxydz.adapter.WebBannerAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.VipZhongXinDate
import com.velvorio.zxydz.ui.my.vip_zhongxin.vip_order.VipOrderActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.banner.layoutmanager.BannerLayoutManager
import com.velvorio.zxydz.widget.banner.layoutmanager.CenterSnapHelper
import kotlinx.android.synthetic.main.activity_vip_zhong_xin.*
import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import java.util.concurrent.TimeUnit

@SuppressLint("CheckResult")
class VipZhongXinActivity : BaseMvpActivity<VipZhongXinPresenter>(), VipZhongXinView {
    override fun initView() {
        ImmersionBar.with(this@VipZhongXinActivity)
                .transparentStatusBar()  //透明状态栏
                .statusBarDarkFont(false)   //状态栏字体不设为深色
                .init()                  //初始化
        ImmersionBar.setTitleBar(this@VipZhongXinActivity, findViewById<RelativeLayout>(R.id.head))

        // mView must be set here, because the presenter sends its response to mView once onResume
        // calls getVipInfo.
        mPresenter = VipZhongXinPresenter()
        mPresenter.mView = this

        val layoutManager1 = GridLayoutManager(this@VipZhongXinActivity, 3)
        layoutManager1.orientation = GridLayoutManager.VERTICAL
        mRvQuanYi.layoutManager = layoutManager1
        // The adapter holds mList1 itself, so the grid changes only when this same list is
        // cleared, refilled and notified, never when it is replaced.
        adapter1 = VipQuanYiAdapter(this@VipZhongXinActivity, mList1)

        mRvQuanYi.adapter = adapter1

        adapter = WebBannerAdapter(this@VipZhongXinActivity, mList)

        // 0: horizontal orientation
        val layoutManager = BannerLayoutManager(this@VipZhongXinActivity, 0)
        layoutManager.setItemSpace(18)
        layoutManager.setCenterScale(1.2f)
        layoutManager.setMoveSpeed(1f)
        mRvHuiYuan.layoutManager = layoutManager

        val mDescendingSnapHelper = CenterSnapHelper()
        // Snapping settles a tier in the centre, so getCurrentPosition at idle names the tier on
        // screen.
        mDescendingSnapHelper.attachToRecyclerView(mRvHuiYuan)

        mRvHuiYuan.adapter = adapter

        // mList is still empty here, so looping starts off; getVipInfo sets it again once tiers
        // arrive, for example three tiers turn it on.
        layoutManager.setInfinite(adapter!!.getItemCount() >= 3)

        val onTier = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // selectedTier follows the banner on every state change, but the views below are
                // refreshed only when scrolling is idle.
                var position = layoutManager.getCurrentPosition()
                if (selectedTier != position) {
                    selectedTier = position
                }
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mList.isNotEmpty()) {
                    mLLaa.ext_glide_ImageView(this@VipZhongXinActivity, mList[selectedTier].bgc)


                    // Entries 0, 1 and 2 of the tier's upgrade.content fill the three thumbnails.
                    mIvHuangJin.ext_glide_ImageView(this@VipZhongXinActivity,
                            mList[selectedTier].upgrade.content[0].image)

                    mIvBoJin.ext_glide_ImageView(this@VipZhongXinActivity,
                            mList[selectedTier].upgrade.content[1].image)

                    mIvZuanShi.ext_glide_ImageView(this@VipZhongXinActivity,
                            mList[selectedTier].upgrade.content[2].image)
                    vipId = mList[selectedTier].vipid
                    // Cleared and refilled in place because adapter1 shares this list.
                    mList1.clear()
                    mList1.addAll(mList[selectedTier].equity.content)
                    adapter1!!.notifyDataSetChanged()
                }
            }
        }
        mRvHuiYuan.addOnScrollListener(onTier)









        mIvFanHui.clicks().subscribe {
            finish()
        }
        // throttleFirst passes only the first tap in each 500 ms window, so a double tap opens one
        // order screen.
        mBtnKaiTongHuiYuan.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (vipId == -1) {
                this@VipZhongXinActivity.ext_toast("数据异常请稍后重试!")
                return@subscribe
            }
            JumpUtils.JumpActivity(this@VipZhongXinActivity,
                    VipOrderActivity::class.java, vipId)
        }
        mIvHuangJin.clicks().subscribe {
            // Before the first response mList is empty, so indexing it would fail.
            if (mList.isEmpty()) return@subscribe

            mRvHuiYuan.scrollToPosition(0)
            // The listener is called directly with IDLE so that the tier-dependent views and vipId
            // refresh after the jump.
            onTier.onScrollStateChanged(mRvHuiYuan, RecyclerView.SCROLL_STATE_IDLE)
            mLLaa.ext_glide_ImageView(this@VipZhongXinActivity, mList[0].bgc)

        }
        mIvBoJin.clicks().subscribe {
            if (mList.isEmpty()) return@subscribe

            mRvHuiYuan.scrollToPosition(1)
            onTier.onScrollStateChanged(mRvHuiYuan, RecyclerView.SCROLL_STATE_IDLE)
            mLLaa.ext_glide_ImageView(this@VipZhongXinActivity, mList[1].bgc)

        }

        mIvZuanShi.clicks().subscribe {
            if (mList.isEmpty()) return@subscribe

            mRvHuiYuan.scrollToPosition(2)
            onTier.onScrollStateChanged(mRvHuiYuan, RecyclerView.SCROLL_STATE_IDLE)
            mLLaa.ext_glide_ImageView(this@VipZhongXinActivity, mList[2].bgc)
        }


    }

    override fun getContentView(): Int {
        return R.layout.activity_vip_zhong_xin
    }

    override fun onResume() {

        super.onResume()
        // The request runs on every resume, so the tiers reload when the user returns to this
        // screen.
        mPresenter.getVipInfo()
    }

    var adapter: WebBannerAdapter? = null
    /**
     * Index into mList of the centred tier. It keeps its value across reloads, so getVipInfo shows
     * the same tier again after a resume.
     */
    var selectedTier: Int = 0
    var adapter1: VipQuanYiAdapter? = null
    var mList: ArrayList<VipZhongXinDate.Data> = ArrayList()
    var mList1: ArrayList<VipZhongXinDate.Data.Equity.Content> = ArrayList()

    override fun getVipInfo(t: VipZhongXinDate) {
        // When the code is not 1, only the message is shown and the current lists stay as they
        // are.
        if (t.code != 1) {
            this.ext_toast(t.msg)
            return
        }
        mList.clear()
        mList1.clear()
        // The id is read from the fresh response at the current selectedTier; with selectedTier 1,
        // it takes the second tier's vipid.
        vipId = t.data[selectedTier].vipid
        mList.addAll(t.data)
        // The banner adapter shares mList, so notifying it shows the new tiers; looping is then
        // set again from the new count.
        adapter!!.notifyDataSetChanged()
        (mRvHuiYuan.layoutManager as BannerLayoutManager).setInfinite(mList.size >= 3)

        mList1.addAll(mList[selectedTier].equity.content)
        adapter1!!.notifyDataSetChanged()



        mLLaa.ext_glide_ImageView(this@VipZhongXinActivity, mList[selectedTier].bgc)


        mIvHuangJin.ext_glide_ImageView(this@VipZhongXinActivity,
                mList[selectedTier].upgrade.content[0].image)

        mIvBoJin.ext_glide_ImageView(this@VipZhongXinActivity,
                mList[selectedTier].upgrade.content[1].image)

        mIvZuanShi.ext_glide_ImageView(this@VipZhongXinActivity,
                mList[selectedTier].upgrade.content[2].image)

    }

    /**
     * -1 means that no tier has been loaded yet, and the membership button checks for it.
     */
    var vipId = -1
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
