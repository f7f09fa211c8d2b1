/*
 * This is the contract the presenter uses to hand ranking results to its screen.
 */
package com.velvorio.zxydz.ui.home.paihang

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.PaiHangDate

interface PaiHnagView : IBaseView {


    fun getRanking(t: PaiHangDate)
}
