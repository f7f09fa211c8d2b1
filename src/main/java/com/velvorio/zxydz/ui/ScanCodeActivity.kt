/*
 * Runs a QR-code scanner screen: initView makes this activity the scanner view's delegate, onStart
 * starts spotting after a 200 ms delay and shows the scan frame, and onStop and onDestroy release
 * the camera and the view. On a scan the device vibrates first. A null result only shows a toast.
 * Any other text opens ScanCodeWebActivity with that text and closes this screen.
 */
package com.velvorio.zxydz.ui

import android.os.Vibrator

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseActivity
import com.velvorio.zxydz.ui.web.ScanCodeWebActivity
import com.velvorio.zxydz.utlis.JumpUtils

import kotlinx.android.synthetic.main.scan_code.*

import veltevel.kotlin_boost.ext_toast

class ScanCodeActivity : BaseActivity(), QRCodeView.Delegate {
    override fun getContentView(): Int {
        return R.layout.scan_code
    }

    /**
     * Vibration comes before the null check, so a failed scan also gives feedback.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        if (result == null) {
            ext_toast("扫描失败")
            return
        } else {
            mQRCodeView.startSpot()
            resultChuli(result)
        }


    }

    private fun resultChuli(result: String) {
        JumpUtils.JumpActivity(this, ScanCodeWebActivity::class.java, "详情", result)
        // Finishing right after the jump takes the scanner off the back stack, so going back from
        // the web page skips it.
        finish()
        if (result.contains("http://q.scan.example/")) {

        }
    }



    override fun onScanQRCodeOpenCameraError() {
        ext_toast("打开相机失败")
    }

    override fun initView() {
        mQRCodeView.setDelegate(this);
    }

    override fun onStart() {
        super.onStart()
        mQRCodeView.startSpotDelay(200)
        mQRCodeView.showScanRect()
    }

    override fun onStop() {
        // Stopping the camera here pairs with startSpotDelay in onStart, so each return to the
        // screen reopens it.
        mQRCodeView.stopCamera()
        super.onStop()
    }

    private fun vibrate() {
        val  vibrator =
            getSystemService(VIBRATOR_SERVICE) as Vibrator
        if (vibrator != null) {
            vibrator.vibrate(200)
        }
    }
    override fun onDestroy() {
        mQRCodeView.onDestroy()
        super.onDestroy()
    }

}
