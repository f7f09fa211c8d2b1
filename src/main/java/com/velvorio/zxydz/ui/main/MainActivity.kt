/*
 * Hosts the app's four main screens in a swipe-disabled pager driven by a bottom navigation bar,
 * and restyles the status bar for each page. initView wires the presenter and EventBus, then
 * builds the pages and the tabs, and signs in again if a login flag is saved. The presenter's
 * update check returns through checkUpdate, which can start a download dialog. The page field
 * holds the last tab that was allowed, so a blocked tab can return the bar to it.
 */
package com.velvorio.zxydz.ui.main

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.KeyEvent
import android.view.View
import com.allenliu.versionchecklib.v2.AllenVersionChecker
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder
import com.allenliu.versionchecklib.v2.builder.UIData
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.ashokvarma.bottomnavigation.BottomNavigationItem
import com.gyf.barlibrary.ImmersionBar
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.BtnJieShuDate
import com.velvorio.zxydz.service.PushService
import com.velvorio.zxydz.ui.home.HomeFragment
import com.velvorio.zxydz.ui.library.LibrayFragment
import com.velvorio.zxydz.ui.my.MyFragment
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity
import com.velvorio.zxydz.ui.weekly_tasks.WeeklyTasksFragment
import com.velvorio.zxydz.utlis.JumpUtils
import com.yungou.siruiyungou.date.UpDate
import kotlinx.android.synthetic.main.activity_main.*
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppManager
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.HintDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseMvpActivity<MainPresenter>(), MainView {
    /**
     * Index of the page shown last; the tab listener updates it only when a switch is allowed.
     */
    var page = 0
    private var builder: DownloadBuilder? = null
    private var lastBackPressTime: Long = 0
    override fun getContentView(): Int = R.layout.activity_main
    private val mList = ArrayList<Fragment>()
    override fun initView() {
        // The presenter is created and linked here, before initFragment and the login branch call
        // it.
        mPresenter = MainPresenter()
        mPresenter.mView = this
        EventBus.getDefault().register(this)
        checkPermissions()
        startService(Intent(this, PushService::class.java))
        initFragment()
        initBottomNav()
        // The "isLogin" flag is written by MainPresenter.login after a successful sign-in, so a
        // saved session is refreshed on every start.
        if (AppSPUtils.getBoolean("isLogin")) {
            mPresenter.login()
        }
    }


    @SuppressLint("CheckResult")
    private fun initFragment() {
        mList.add(HomeFragment())
        mList.add(LibrayFragment())
        mList.add(WeeklyTasksFragment())
        mList.add(MyFragment())
        viewpager.setNoScroll(true)
        // With the limit equal to the page count (4), every page stays alive, so switching tabs
        // does not rebuild a fragment.
        viewpager.offscreenPageLimit = mList.size
        viewpager.adapter = MainAdapter(supportFragmentManager, mList)
        viewpager.setCurrentItem(0, false)


        // Position 0 has no branch in changeFragment, so the first page keeps the default status
        // bar.
        changeFragment(0)
        mPresenter.checkUpdate()
    }

    private fun initBottomNav() {
        mBottomNavBar.addItem(BottomNavigationItem(R.mipmap.shouye, "首页")).addItem(BottomNavigationItem(R.mipmap.tushuguan, "图书馆"))
                .addItem(BottomNavigationItem(R.mipmap.jiayuanban, "家园版")).addItem(BottomNavigationItem(R.mipmap.wode, "我的")).initialise()
        mBottomNavBar.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                // Tab 2 is blocked when the saved "class_type" is 5. A dialog is shown instead and
                // the bar goes back to the last allowed page, so page does not change.
                if (position == 2 && AppSPUtils.getInt("class_type") == 5) {
                    val dialog = HintDialog(this@MainActivity, "请升级为会员享受深读绘本服务")
                    dialog.setTitle("请升级为会员享受深读绘本服务")
                    dialog.setOkText("前往会员中心")
                    // The listener set as the negative button closes the dialog and opens the VIP
                    // centre screen.
                    dialog.setNegativeButtonListener(View.OnClickListener {
                        dialog.dismissDialog()
                        JumpUtils.JumpActivity(this@MainActivity, VipZhongXinActivity::class.java)

                    })
                    dialog.showDialog()
                    mBottomNavBar.selectTab(this@MainActivity.page)
                } else {
                    this@MainActivity.page = position
                    changeFragment(page)
                }
            }

            override fun onTabUnselected(position: Int) {
            }

            override fun onTabReselected(position: Int) {
            }

        })
    }


    /**
     * getItem requires a non-null list, while getCount treats a null list as empty and reports 0
     * pages.
     */
    class MainAdapter(fm: FragmentManager, private val mList: List<Fragment>?) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = mList!![position]

        override fun getCount(): Int = mList?.size ?: 0
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            // Permissions that were denied are only looked at here, and any throwable is printed
            // and not raised again.
            if (permissions.isNotEmpty()) {
                var builder: StringBuilder? = null
                for (i in permissions.indices) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        if (builder == null) {
                            builder = java.lang.StringBuilder()
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun changeFragment(position: Int) {
        viewpager.setCurrentItem(position, false)
        // Only positions 1–3 restyle the bar. Going from page 3 back to 0 leaves the transparent,
        // light-font bar from page 3 in place.
        when (position) {
            1 -> {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init()
            }
            2 -> {
                ImmersionBar.with(this)
                        .statusBarColor(R.color.white)
                        .statusBarDarkFont(true, 0.2f)
                        .init()
            }
            3 -> {
                ImmersionBar.with(this)
                        .transparentStatusBar()
                        .statusBarDarkFont(false)
                        .init()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun Event(code: BtnJieShuDate) {
        // Moves to the tab index carried by the event through the bar, so the same tab-2 gate in
        // onTabSelected applies.
        mBottomNavBar.selectTab(code.code)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val COUNT = supportFragmentManager.backStackEntryCount
            val StatlessFragment = supportFragmentManager.findFragmentByTag("HxDetailFragment")

            // The double-press exit applies only when the back stack has at most one entry and no
            // fragment tagged "HxDetailFragment" is present. In every other case, back falls
            // through to the default handling.
            if (COUNT <= 1 && StatlessFragment == null) {
                // For example, a press at 0 ms shows the toast, a second press at 800 ms exits the
                // app, and a press at 1500 ms would show the toast again.
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {

                    AppManager.getInstance().exitApp(this)
                    return true
                }
                lastBackPressTime = System.currentTimeMillis()
                ext_toast(this, resources.getString(R.string.zaianyicituichu))
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun checkUpdate(t: UpDate) {

        // Stays 0 if the package lookup fails, so any positive server version then counts as
        // newer.
        var versionCode = 0

        try {
            val pi = packageManager.getPackageInfo(packageName, 0)
            versionCode = pi.versionCode

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()

        }
        // The server's version string is parsed as an integer and compared with the installed
        // versionCode. Installed 12 with server "13" starts the download, while "12" does nothing.
        if (t.code == 200 && t.version.toInt() > versionCode) {
            builder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(crateUIData(t))
            builder!!.setForceRedownload(true)
            builder!!.setForceRedownload(true)
            builder!!.executeMission(this)
        }

    }

    private fun forceUpdate() {
        finish()
    }

    /**
     * Builds the dialog content: the app name as title, plus the download URL and the update notes
     * from the response.
     */
    private fun crateUIData(result: UpDate): UIData {
        val uiData = UIData.create()
        uiData.setTitle(resources.getString(R.string.app_name))
        uiData.setDownloadUrl(result.downloadurl)
        uiData.content=result.upcomment

        return uiData
    }

    override fun onDestroy() {
        super.onDestroy()
        // EventBus is unregistered here to match the register call in initView.
        dispose()
        EventBus.getDefault().unregister(this)
    }
}
