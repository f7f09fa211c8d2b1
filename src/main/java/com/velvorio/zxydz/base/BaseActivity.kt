package com.velvorio.zxydz.base

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import veltevel.kotlin_boost.static_util_pack.AppManager

abstract class BaseActivity : AppCompatActivity() {

    /**
     * Order matters: window setup must precede setContentView, and the immersion bar and initView
     * need the inflated layout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppManager.getInstance().addActivity(this)
        setupWindow()
        setContentView(getContentView())
        initImmersionBar()
        initView()
    }

    abstract fun getContentView(): Int

    abstract fun initView()

    /** window setup that must run before setContentView */
    open fun setupWindow() {}

    open fun initImmersionBar() {
        ImmersionBar.with(this).init()
    }

    /** the title bar's back button finishes the screen */
    fun leftFinsh() {
        // Does nothing when the layout has no ivBack view.
        findViewById<View>(R.id.ivBack)?.setOnClickListener { finish() }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the addActivity in onCreate so AppManager does not keep finished screens.
        AppManager.getInstance().removeActivity(this)
    }
}
