/*
 * Shows a web page or an HTML snippet under a title bar with a share button. The caller passes the
 * title in the FIRSTTAG extra and the address or markup in TYPE; a progress bar tracks loading,
 * and the share button opens a share sheet for that same value.
 */
package com.velvorio.zxydz.ui.web

import android.graphics.BitmapFactory
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.onekeyshare.OnekeyShare
import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseActivity
import com.velvorio.zxydz.utlis.JumpUtils
import kotlinx.android.synthetic.main.activity_brief_introduction.*
import veltevel.kotlin_boost.ext_toast
import java.util.HashMap

/**
 * webview 用于展示网页数据
 */
class BriefIntroductionActivity : BaseActivity() {
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        leftFinsh()
        headWords.visibility = View.VISIBLE
        headWords.setImageResource(R.mipmap.share_icon)
        headTitle.text = intent.getStringExtra(JumpUtils.FIRSTTAG)
        val url = intent.getStringExtra(JumpUtils.TYPE)
        // 初始化右按钮
        headWords.setOnClickListener {
            showShare(url)
        }
        // Below 100 the bar is shown again if hidden and set to the value, e.g. 40 shows 40%; at
        // 100 it hides, so a later load below 100 brings it back.
        webView.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                if (newProgress >= 100) {
                    actAgreementPb.visibility = View.GONE
                } else {
                    if (actAgreementPb.visibility == View.GONE) {
                        actAgreementPb.visibility = View.VISIBLE
                    }
                    actAgreementPb.progress = newProgress
                }
            }
        }
        val webSettings = webView.settings
        webSettings.setJavaScriptEnabled(true)
        webSettings.allowFileAccess = false // 不允许访问文件
        webSettings.setBuiltInZoomControls(true) // 显示放大缩小 controler
        // With a wide viewport and overview mode, pages honour their own viewport width and open
        // zoomed out to fit the screen.
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        webSettings.setSupportZoom(false) // 是否可以缩放，默认true
        webSettings.setDisplayZoomControls(false) // 是否显示缩放按钮
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        // When the title is "广告", TYPE holds HTML markup and is loaded as data with no base URL;
        // any other title treats TYPE as an address.
        if (intent.getStringExtra(JumpUtils.FIRSTTAG) == "广告") {
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null)
        } else {
            webView.loadUrl(url)

        }

    }

    /**
     * Builds a one-key share of url with the app name as title and text and the app logo decoded
     * from resources as the image; silent mode and disabled SSO are set before showing, and the
     * callback only toasts success, failure or cancel.
     */
    private fun showShare(url: String) {
        val oks = OnekeyShare()
        oks.disableSSOWhenAuthorize()
        oks.setSilent(true)
        oks.setTitle(resources.getString(R.string.app_name))
        oks.setTitleUrl(url)
        oks.setText(resources.getString(R.string.app_name))

        oks.setImageData(BitmapFactory.decodeResource(resources, R.mipmap.applogo))
        oks.setUrl(url)
        oks.setCallback(object : PlatformActionListener {
            override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                ext_toast("分享成功")
            }

            override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                Log.i("1234", throwable.message)
                throwable.printStackTrace()
                ext_toast("分享失败")
            }

            override fun onCancel(platform: Platform, i: Int) {
                ext_toast("分享取消")
            }
        })
        // 启动分享GUI
        oks.show(this)
    }

    override fun getContentView(): Int {
        return R.layout.activity_brief_introduction
    }
}
