package com.velvorio.zxydz.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.velvorio.zxydz.ui.main.MainActivity

/** 启动页 */
class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens MainActivity and finishes at once so back never returns here.
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
