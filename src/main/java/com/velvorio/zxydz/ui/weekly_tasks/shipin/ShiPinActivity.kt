/*
 * Plays one video in a JzvdStd player, with the URL taken from the FIRSTTAG extra and the title
 * from the TYPE extra. Back presses go to the player first, and all videos are released whenever
 * the screen pauses.
 */
package com.velvorio.zxydz.ui.weekly_tasks.shipin

import cn.jzvd.Jzvd
import cn.jzvd.JzvdStd
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.nicevideoplayer.TxVideoPlayerController
import veltevel.kotlin_boost.ext_glide_ImageView

class ShiPinActivity : BaseMvpActivity<ShiPinPresenter>(), ShiPinView {
    override fun getContentView(): Int {
        return R.layout.activity_shi_pin
    }

    override fun initView() {
        mPresenter = ShiPinPresenter()
        mPresenter!!.setMView(this)
        val myJzvdStd = findViewById<JzvdStd>(R.id.videoplayer)
        val controller = TxVideoPlayerController(this)
        controller.setTitle(intent.getStringExtra(JumpUtils.TYPE))
        controller.setImage(R.mipmap.moren_m)
        myJzvdStd.thumbImageView.ext_glide_ImageView(this, R.mipmap.moren_m)
        // setUp takes the URL, the title and screen mode 0.
        myJzvdStd.setUp(intent.getStringExtra(JumpUtils.FIRSTTAG), intent.getStringExtra(JumpUtils.TYPE), 0)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onBackPressed() {
        // backPress returns true when the player handled the press itself, such as leaving full
        // screen, so the activity stays open.
        if (Jzvd.backPress()) {
            return
        }
        super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        // Videos are released on pause rather than on stop, so playback halts as soon as the
        // screen leaves the foreground.
        Jzvd.releaseAllVideos()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
