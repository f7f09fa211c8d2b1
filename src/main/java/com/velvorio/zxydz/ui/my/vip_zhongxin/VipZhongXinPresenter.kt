/*
 * Fetches VIP tier data for VipZhongXinView. getVipInfo posts the stored token to the VIP
 * endpoint, parses the reply as VipZhongXinDate and passes it to mView.getVipInfo on success.
 * Errors are left to MyObserver's own handling. mView must be assigned before the call.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.VipZhongXinDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class VipZhongXinPresenter : BasePresenter<VipZhongXinView>() {
    fun getVipInfo() {

        var params: HttpParams?
        params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))


        ServerApi.postRequst(
                mView,
                VipZhongXinDate::class.java,
                "https://app.bookservice.example/api/User/Vip",
                params
        ).subscribe(object : MyObserver<VipZhongXinDate>(mView) {
            override fun onSuccess(t: VipZhongXinDate) {
                mView.getVipInfo(t)
            }
        })

    }
}
