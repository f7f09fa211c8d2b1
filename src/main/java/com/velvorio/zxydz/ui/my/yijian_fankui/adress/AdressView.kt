/*
 * Callbacks through which AdressPresenter passes each parsed server response to the address
 * screen, one callback for each request it makes.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui.adress

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.CityDate

interface AdressView : IBaseView {
    abstract fun chaSheng(t: CityDate)
    abstract fun chaCity(t: CityDate, cityId: Int)
    abstract fun addAddress(t: AddAddress)
    abstract fun getAddress(t: AddAddress)
}
