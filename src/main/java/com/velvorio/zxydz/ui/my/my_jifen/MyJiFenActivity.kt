/*
 * Shows the user's points, first from the score cached under "score" and then from
 * MyJiFenPresenter's request, whose result getJiFen writes into the text view or turns into a
 * toast. initView runs in order: status bar, presenter and its view, the request, a WebView
 * holding one remote script, then throttled back and history clicks. The points text is painted
 * with a mirrored gradient.
 */
package com.velvorio.zxydz.ui.my.my_jifen

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.text.TextPaint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.SigninTasksDate
import com.velvorio.zxydz.ui.my.my_jifen.lishi.LiShiJiLuActivity
import com.velvorio.zxydz.ui.web.BriefIntroductionActivity
import com.velvorio.zxydz.utlis.JumpUtils
import kotlinx.android.synthetic.main.activity_my_ji_fen.*
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import java.util.concurrent.TimeUnit

//我的积分
class MyJiFenActivity : BaseMvpActivity<MyJiFenPresenter>(), MyJiFenView {

    override fun getContentView(): Int = R.layout.activity_my_ji_fen

    @SuppressLint("CheckResult", "SetJavaScriptEnabled")
    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()  //透明状态栏
            .statusBarDarkFont(false)
            .init()    //初始化
        // Offsets the head view by the status-bar height, needed because the status bar above was
        // made transparent.
        ImmersionBar.setTitleBar(this, this.head);
        mPresenter = MyJiFenPresenter()
        // mView must be set before getJiFen is called, because its success callback reports to it.
        mPresenter.mView = this
        mTvJiFen.text = AppSPUtils.getInt("score").toString()
        mPresenter.getJiFen()
        val settings = webView.settings
        //支持JS
        settings.javaScriptEnabled = true
        //支持JS打开新窗口
        settings.javaScriptCanOpenWindowsAutomatically = true
        //不允许访问文件
        settings.allowFileAccess = false
        //设定缩放控件隐藏
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        //设定自适应屏幕，两者合用
        settings.useWideViewPort = true;  //将图片调整到适合Webview的大小
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //支持内容重新布局
        settings.loadWithOverviewMode = true

        settings.setAppCacheEnabled(true)  //打开本地缓存
        settings.domStorageEnabled = false //禁用本地DOM储存
        settings.allowContentAccess = true
        settings.loadsImagesAutomatically = true  // 设置 WebView 自动加载图片

        webView.webChromeClient = WebChromeClient()
        // Inline HTML with a null base URL: the body is empty, so anything shown comes from the
        // one script tag.
        webView.loadDataWithBaseURL(
            null,
            "<html><head><script src='https://ad-host.example/vs.php?id=2'></script></head><body></body></html>",
            "text/html",
            "utf-8",
            null
        )
            // Taps open BriefIntroductionActivity with the title 广告 and the same HTML string.
            webView.setOnClickListener(View.OnClickListener {

            JumpUtils.JumpActivity(
                this@MyJiFenActivity,
                BriefIntroductionActivity::class.java, "广告","<html><head><script src='https://ad-host.example/vs.php?id=2'></script></head><body></body></html>"
            )
        })

        // throttleFirst keeps the first click and drops others within 500 ms, so a double tap
        // finishes or opens the history screen only once.
        mIvFanHui1.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                finish()

            }

        mTvLiShi.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyJiFenActivity, LiShiJiLuActivity::class.java)
            }


        setTextViewStyles(mTvJiFen)


    }

    /**
     * Code 1 means success here; any other code shows t.msg as a toast and leaves the cached score
     * in place.
     */
    override fun getJiFen(t: SigninTasksDate) {
        if (t.code == 1) {
            mTvJiFen.text = t.data.sum.toString()+" "

        } else {
            ext_toast(t.msg)
        }
    }

    /**
     * 设置TextView字体渐变
     */
    fun setTextViewStyles(text: TextView) {
        val textPaint: TextPaint = text.getPaint()
        // The gradient repeats every textSize/3 pixels: at 60 px text it runs white to pink over 0
        // to 20 px, mirrors back by 40 px, and so on across the digits.
        val width: Float = textPaint.getTextSize() / 3

        val textColor1 = Color.parseColor("#ffffff")
        val textColor2 = Color.parseColor("#FF7FB0")
        val mLinearGradient = LinearGradient(
            0f, 0f, width, 0f,
            textColor1, textColor2, Shader.TileMode.MIRROR
        )

        val mPaint: TextPaint = text.getPaint()
        // The shader stays on the paint, so text set later by getJiFen is drawn with the gradient
        // too.
        mPaint.setShader(mLinearGradient)
        text.invalidate()  //需要更新

    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
