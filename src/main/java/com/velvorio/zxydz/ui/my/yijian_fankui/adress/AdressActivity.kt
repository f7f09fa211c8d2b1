/*
 * Lets the user enter or edit a delivery address made of a name, a phone number, detail text and a
 * province, city and district chosen in a bottom popup. On start the presenter fetches any saved
 * address. If one exists, the form is filled and later saves go to the edit endpoint instead of
 * the create one. Tapping the region field asks the presenter for provinces, and its chaSheng
 * callback fills cities1 and opens the popup. Each pick in the selector triggers chaCity, whose
 * callback loads cities2 or cities3 depending on whether cityId is -1. The picks are kept in
 * sheng, shi and qu, which the save handler sends along with the displayed region text.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui.adress

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddAddress
import com.velvorio.zxydz.date.CityDate
import com.velvorio.zxydz.utlis.VerifyUtils
import com.velvorio.zxydz.utlis.address.AddressSelector
import com.velvorio.zxydz.utlis.address.CityInterface
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_adress.*
import kotlinx.android.synthetic.main.pop_address_picker.view.*
import veltevel.kotlin_boost.ext_toast
import java.util.concurrent.TimeUnit

class AdressActivity : BaseMvpActivity<AdressPresenter>(), AdressView {

    /**
     * Assigned only inside showAreaPicker, and chaCity dereferences it with !!, so chaCity results
     * must arrive after the picker has been shown once.
     */
    var addressSelector: AddressSelector? = null
    override fun getContentView(): Int {
        return R.layout.activity_adress
    }

    /**
     * 获取所有的省份
     */
    private val cities1 = ArrayList<CityDate.Data>()
    /**
     * 获取市
     */
    private val cities2 = ArrayList<CityDate.Data>()
    /**
     * 获取区
     */
    private val cities3 = ArrayList<CityDate.Data>()

    /**
     * 是否修改地址
     */
    var hasSavedInfo: Boolean = false

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        headTitle.text = "收货地址"
        leftFinsh()
        tabIcon.text = "保存"
        // The presenter is created here, and setMView must come before getAddress so the
        // getAddress callback has a view to reach.
        mPresenter = AdressPresenter()
        mPresenter.setMView(this)
        mPresenter.getAddress()

        // throttleFirst drops extra taps within 500 ms, so a double tap sends one save request.
        // The checks run in order, and the first failure shows its toast and stops the save.
        tabIcon.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer {
            // 收货人
            val to = mEtName.text.toString().trim()
            // 手机号
            val phone = mEtPhone.text.toString().trim()
            // 详细地址
            val detlisAddress = mEtAddressDetlis.text.toString().trim()
            if (to.isEmpty()) {
                ext_toast("请输入收件人")
                return@Consumer
            }
            if (phone.isEmpty()) {
                ext_toast("请输入收件人手机号")
                return@Consumer
            }
            if (!VerifyUtils.isPhoneNumber(phone)) {
                ext_toast("请输入正确的手机号")
                return@Consumer
            }
            if (detlisAddress.isEmpty()) {
                ext_toast("请输入详细收货地址")
                return@Consumer
            }

            // qu is null until a district is picked or a saved address is loaded, and picking a
            // new province or city resets it, so a half-finished pick is rejected here.
            if (mTvSelectAddress.text.toString() == "请选择地区" || qu == null) {
                ext_toast("请选择省市区")
                return@Consumer
            }
            // hasSavedInfo is set only by getAddress when the server reports existing info, and it
            // chooses the edit endpoint over the create one.
            if (hasSavedInfo) {
                mPresenter.addAddress("https://api.mall.example/api/User/ediaddress", to, phone, detlisAddress, sheng, shi, qu, mTvSelectAddress.text.toString())
            } else {
                mPresenter.addAddress("https://api.mall.example/api/User/address", to, phone, detlisAddress, sheng, shi, qu, mTvSelectAddress.text.toString())
            }
        })

        mTvSelectAddress.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer {
            mPresenter.chaSheng()
        })

    }


    @SuppressLint("CheckResult", "SetTextI18n")
    fun showAreaPicker() {
        val popupWindow = PopupWindow(this)
        val inflate = LayoutInflater.from(this).inflate(R.layout.pop_address_picker, null, false)
        // Kept in a field so that chaCity can push lower-level lists into it when network replies
        // arrive.
        addressSelector = inflate.apvAddress
        val ivClose = inflate.mIvClose
        ivClose.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(Consumer {
            if (popupWindow.isShowing) {
                popupWindow.dismiss()
                setWindowAlpa(false)
            }
        })
        addressSelector!!.setTabAmount(3)//设置tab的个数
        addressSelector!!.setCities(cities1)
        // i is the level of the clicked item: 0 is province, 1 is city and 2 is district. Picking
        // a level clears the levels below it, and the next list is loaded asynchronously through
        // chaCity.
        addressSelector!!.setOnItemClickListener { addressSelector: AddressSelector?, ci: CityInterface?, i: Int ->
            when (i) {
                0 -> {
                    var cityId = ci!!.cityId
                    // A second argument of -1 marks a city-list request, and chaCity's callback
                    // uses the same -1 to put the result into cities2.
                    mPresenter.chaCity(cityId, -1)
                    var cityName = ci.cityName
                    sheng = CityDate.Data(cityName, cityId)
                    shi = null
                    qu = null
                    mTvSelectAddress.text = sheng?.name
                }
                1 -> {
                    var provinceId = sheng?.value
                    var cityId = ci!!.cityId
                    mPresenter.chaCity(provinceId!!, cityId)
                    var cityName = ci.cityName
                    shi = CityDate.Data(cityName, ci.cityId)
                    qu = null
                }
                2 -> {
                    var cityName = ci!!.cityName
                    qu = CityDate.Data(cityName, ci.cityId)
                    // The label joins the three names with no separator, so province "A", city "B"
                    // and district "C" give "ABC".
                    mTvSelectAddress.text = sheng!!.name + shi!!.name + ci.cityName
                    popupWindow.dismiss()
                    setWindowAlpa(false)
                }
            }
        }
        addressSelector!!.setOnTabSelectedListener(object : AddressSelector.OnTabSelectedListener {
            override fun onTabSelected(addressSelector: AddressSelector, tab: AddressSelector.Tab) {
                // Switching back to a tab reloads its list. The province tab reuses the cached
                // cities1, while the other tabs query the presenter again, which needs sheng, and
                // shi for the district tab, to be picked already.
                when (tab.getIndex()) {
                    0 -> addressSelector.setCities(cities1)
                    1 -> mPresenter.chaCity(sheng!!.value, -1)
                    2 -> mPresenter.chaCity(sheng!!.value, shi!!.value)
                }
            }

            override fun onTabReselected(addressSelector: AddressSelector, tab: AddressSelector.Tab) {

            }
        })
        popupWindow.setContentView(inflate)
        //设置宽和高
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
        //显示
        popupWindow.showAtLocation(inflate, Gravity.BOTTOM, 0, 0)
        setWindowAlpa(true)
    }

    @SuppressLint("ObsoleteSdkInt")
    fun setWindowAlpa(isopen: Boolean) {
        // Returns without dimming below API 11, where ValueAnimator does not exist.
        if (Build.VERSION.SDK_INT < 11) {
            return
        }
        val window = window
        val lp = window.attributes
        // Sets FLAG_DIM_BEHIND, then animates window alpha over 400 ms: true fades from 1.0 to 0.5
        // and false restores from 0.5 to 1.0.
        window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND) //设置背景变暗
        val animator: ValueAnimator
        animator = if (isopen) {
            ValueAnimator.ofFloat(1.0f, 0.5f)
        } else {
            ValueAnimator.ofFloat(0.5f, 1.0f)
        }
        animator.duration = 400
        // 为ValueAnimator增加动画效果，其1.0f到0.5f的变化过程，就是窗口变暗的过程
        animator.addUpdateListener { animation ->
            lp.alpha = animation.animatedValue as Float

            // lp is the same attributes object on every frame, and reassigning window.attributes
            // is what applies the new alpha.
            window.attributes = lp
        }
        animator.start()

    }

    var sheng: CityDate.Data? = null
    var shi: CityDate.Data? = null
    var qu: CityDate.Data? = null;
    override fun chaSheng(t: CityDate) {
        // A code of 1 means success. Any other code toasts the server message and leaves the
        // picker closed.
        when (t.code == 1) {
            true -> {
                cities1.clear()
                cities1.addAll(t.data)
                // Each successful province reply builds a new PopupWindow and replaces
                // addressSelector.
                showAreaPicker()
            }
            false -> {
                ext_toast(t.msg)
            }
        }
    }

    override fun chaCity(t: CityDate, cityId: Int) {
        when (t.code == 1) {
            true -> {
                // A cityId of -1 means the reply holds the cities of a province. Any other value
                // means the reply holds the districts of that city.
                if (cityId == -1) {
                    cities2.clear()
                    cities2.addAll(t.data)
                    addressSelector!!.setCities(cities2)
                } else {
                    cities3.clear()
                    cities3.addAll(t.data)
                    addressSelector!!.setCities(cities3)
                }
            }
            false -> {
                ext_toast(t.msg)
            }
        }
    }

    override fun addAddress(t: AddAddress) {
        ext_toast(t.msg)
    }


    override fun getAddress(t: AddAddress) {
        when (t.code == 1) {
            true -> {
                // An isinfo of 1 means a saved address exists. The province, city and district ids
                // are parsed with toInt and their names are left empty, because the visible label
                // comes from dizhiname.
                if (t.data.isinfo == 1) {
                    hasSavedInfo = true
                    mEtName.setText(t.data.addressee)
                    mEtPhone.setText(t.data.phone)
                    mTvSelectAddress.setText(t.data.dizhiname)
                    mEtAddressDetlis.setText(t.data.address)
                    sheng = CityDate.Data("", t.data.province.toInt())
                    shi = CityDate.Data("", t.data.city.toInt())
                    qu = CityDate.Data("", t.data.district.toInt())
                }
            }
            false -> {
                ext_toast(t.msg)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
