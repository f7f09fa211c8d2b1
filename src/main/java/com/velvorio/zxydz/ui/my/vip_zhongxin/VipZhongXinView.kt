/*
 * Callback through which the presenter gives the screen the parsed VIP tier response.
 */
package com.velvorio.zxydz.ui.my.vip_zhongxin

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.VipZhongXinDate

interface VipZhongXinView : IBaseView {
    fun getVipInfo(t: VipZhongXinDate)

}
