/*
 * Receives the WeChat SDK's callback intent and hands it to MyApp.mWxApi, which reports back
 * through onReq or onResp on this activity; the activity finishes at once without showing
 * anything.
 */
package com.velvorio.zxydz.wxapi

import android.app.Activity
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.date.WxLoginCodeDate
import org.greenrobot.eventbus.EventBus

/** 微信登录回调：把授权 code 交给登录页 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MyApp.mWxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Cancelled, denied and non-auth responses post nothing, so any subscriber waiting for a
        // code gets no event.
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            EventBus.getDefault().post(WxLoginCodeDate(resp.code))
        }
    }
}
