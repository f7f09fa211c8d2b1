/*
 * Builds form-encoded requests for the address screen, posts each through ServerApi.postRequst,
 * and hands each parsed response to the matching AdressView callback inside a MyObserver. The
 * province list, the city or district lookup and the saved-address fetch each use a fixed
 * endpoint, while addAddress takes its URL from the caller. addAddress and getAddress read the
 * token from AppSPUtils at call time, and every method reads mView.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui.adress

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.CityDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class AdressPresenter : BasePresenter<AdressView>() {
    fun chaSheng() {
        val params = HttpParams()
        ServerApi.postRequst(
            mView,
            CityDate::class.java,
            "https://shop.example/api/User/selprovince",
            params
        )
            .subscribe(object : MyObserver<CityDate>(mView) {
                override fun onSuccess(t: CityDate) {
                    mView.chaSheng(t)
                }
            })
    }

    /**
     * A cityId of -1 means no city is chosen, so only province is sent. For example, chaCity(5,
     * -1) posts province=5 alone and the view gets -1 back, while chaCity(5, 12) also posts
     * city=12, so the view's chaCity can tell which level answered.
     */
    fun chaCity(provinceId: Int, cityId: Int) {
        val params = HttpParams()
        params.put("province", provinceId)
        if (cityId != -1) {
            params.put("city", cityId)
        }
        ServerApi.postRequst(
            mView,
            CityDate::class.java,
            "https://shop.example/api/User/seladdress",
            params
        )
            .subscribe(object : MyObserver<CityDate>(mView) {
                override fun onSuccess(t: CityDate) {
                    mView.chaCity(t, cityId)
                }
            })
    }

    fun addAddress(
        url: String, mEtName: String, mEtPhone: String, mEtAddressDetlis: String,
        sheng: CityDate.Data?, shi: CityDate.Data?, qu: CityDate.Data?,
        areaName: String
    ) {
        val params = HttpParams()
        params.put("addressee", mEtName)
        params.put("phone", mEtPhone)
        // sheng, shi and qu must be non-null, because a null one throws at its !! before any
        // request is sent.
        params.put("province", sheng!!.value)
        params.put("city", shi!!.value)
        params.put("district", qu!!.value)
        params.put("dizhiname", areaName)
        params.put("address", mEtAddressDetlis)
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, AddAddress::class.java, url, params)
            .subscribe(object : MyObserver<AddAddress>(mView) {
                override fun onSuccess(t: AddAddress) {
                    mView.addAddress(t)
                }
            })
    }

    fun getAddress() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(
            mView,
            AddAddress::class.java,
            "https://shop.example/api/User/seldizhi",
            params
        )
            .subscribe(object : MyObserver<AddAddress>(mView) {
                override fun onSuccess(t: AddAddress) {
                    mView.getAddress(t)
                }
            })
    }
}
