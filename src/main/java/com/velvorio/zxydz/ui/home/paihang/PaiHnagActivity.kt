/*
 * Shows a ranking screen. initView styles the bars, wires the presenter to this view, sets up the
 * list and starts the ranking request. The presenter's result then comes back through getRanking.
 * That callback fills up to three header slots from the first entries and appends every entry to
 * the list shown below.
 */
package com.velvorio.zxydz.ui.home.paihang

import android.support.v7.widget.LinearLayoutManager
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.PaiMingAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.PaiHangDate
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.MyUtils
import kotlinx.android.synthetic.main.activity_pai_hnag.*
import veltevel.kotlin_boost.ext_glide_yuan_ImageView
import veltevel.kotlin_boost.ext_toast
import java.util.concurrent.TimeUnit

class PaiHnagActivity : BaseMvpActivity<PaiHnagPresenter>(), PaiHnagView {
    /**
     * The adapter holds this same list, so rows appended in getRanking show up after
     * notifyDataSetChanged without making a new adapter.
     */
    var mList = arrayListOf<PaiHangDate.Data>()
    override fun getContentView(): Int {
        return R.layout.activity_pai_hnag

    }

    override fun initView() {
        ImmersionBar.with(this).statusBarColor(R.color.color_FF63A6).navigationBarColor(R.color.color_FF63A6).init()
        ImmersionBar.setTitleBar(this, head)
        // The presenter must be created and given this view before getRanking is called at the end
        // of initView, because the result is delivered through mView.
        mPresenter = PaiHnagPresenter()
        mPresenter.mView = this
        // The title comes from the launching intent's FIRSTTAG extra.
        mmmmmmmaaa.text = intent.getStringExtra(JumpUtils.FIRSTTAG)
        // throttleFirst lets only the first tap in each 500 ms window call finish, so rapid taps
        // are ignored.
        ivBack.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {

            finish()
        }
        val manager = LinearLayoutManager(this)
        mRvPaiMing.layoutManager = manager
        adapter = PaiMingAdapter(this, mList)
        mRvPaiMing.adapter = adapter
        mPresenter.getRanking()
    }

    /**
     * This is set in initView before the request starts, and the !! in getRanking relies on that.
     */
    var adapter: PaiMingAdapter? = null

    override fun getRanking(t: PaiHangDate) {
        // Any code other than 1 shows the server message and leaves the header and list unchanged.
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        if (t.data.isEmpty()) {
            return
        }
        when {
            t.data.size == 1 -> {
                mIvImageDiYi.ext_glide_yuan_ImageView(this, t.data[0].avatar);
                mTvNameDiYi.text = t.data[0].nickname
                mTvDiYiFen.text = t.data[0].num.toString()
                mTvDiYiType.text = t.data[0].typename
            }
            t.data.size == 2 -> {
                mIvImageDiYi.ext_glide_yuan_ImageView(this, t.data[0].avatar);
                mTvNameDiYi.text = t.data[0].nickname
                mTvDiYiFen.text = t.data[0].num.toString()
                mTvDiYiType.text = t.data[0].typename
                mIvImageDiEr.ext_glide_yuan_ImageView(this, t.data[1].avatar);
                mTvNameDiEr.text = t.data[1].nickname
                mTvDiErFen.text = t.data[1].num.toString()
                mTvDiErType.text = t.data[1].typename
            }
            t.data.size > 2 -> {
                mIvImageDiYi.ext_glide_yuan_ImageView(this, t.data[0].avatar);
                mTvNameDiYi.text = t.data[0].nickname
                mTvDiYiFen.text = t.data[0].num.toString()
                mTvDiYiType.text = t.data[0].typename
                mIvImageDiEr.ext_glide_yuan_ImageView(this, t.data[1].avatar);
                mTvNameDiEr.text = t.data[1].nickname
                mTvDiErFen.text = t.data[1].num.toString()
                mTvDiErType.text = t.data[1].typename
                mIvImageDiSan.ext_glide_yuan_ImageView(this, t.data[2].avatar);
                mTvNameDiSan.text = t.data[2].nickname
                mTvDiSanFen.text = t.data[2].num.toString()
                mTvDiSanType.text = t.data[2].typename
            }


        }
        // addAll appends, so a second result would be added after the first one's rows rather than
        // replacing them.
        mList.addAll(t.data)
        adapter!!.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the time label is refreshed each time the screen returns
        // to the front.
        mTvTime.text = "本次积分时间：" + MyUtils.getTime()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
