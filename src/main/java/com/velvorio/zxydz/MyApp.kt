/*
 * Application subclass that sets up process-wide services as the app starts: multidex in
 * attachBaseContext, then in onCreate the Mob SDK, a WeChat API handle, refresh-layout defaults,
 * Bugly, the shared OkGo HTTP client and NetEase IM. The companion holds mWxApi and application
 * for use elsewhere. Both are assigned only in onCreate, so mWxApi throws if read earlier because
 * it is lateinit, and application is null until then.
 */
package com.velvorio.zxydz

import android.content.Context
import android.content.pm.PackageManager
import android.support.multidex.MultiDex
import com.lzy.okgo.OkGo
import com.lzy.okgo.cache.CacheMode
import com.lzy.okgo.cookie.CookieJarImpl
import com.lzy.okgo.cookie.store.DBCookieStore
import com.lzy.okgo.interceptor.HttpLoggingInterceptor
import com.lzy.okgo.model.HttpHeaders
import com.mob.MobApplication
import com.mob.MobSDK
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.util.NIMUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.zlw.main.recorderlib.recorder.wav.WavUtils
import com.zlw.main.recorderlib.utils.ByteUtils
import java.util.concurrent.TimeUnit
import java.util.logging.Level
import okhttp3.OkHttpClient

class MyApp : MobApplication()  {

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Runs in attachBaseContext so that secondary dex files are available before onCreate and
        // the SDK setup that follows it.
        MultiDex.install(this)
    }


    companion object{
        lateinit var mWxApi: IWXAPI
        var application: MyApp?= null
    }
    private fun registerToWX() {
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false)
        mWxApi.registerApp("YOUR_WX_APP_ID")
    }
    override fun onCreate() {
        super.onCreate()
        MobSDK.init(this)
        application = this

        registerToWX()

        var headerR = WavUtils.generateWavFileHeader(1024, 16000, 1, 16)
        var headerL = WavUtils.generateWavFileHeader(1024, 16000, 1, 16)

        WavUtils.headerToString(headerR)
        WavUtils.headerToString(headerL)

        ByteUtils.toString(headerR)
        ByteUtils.toString(headerL)



        //全局设置主题颜色
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator { context, layout ->
            layout.setPrimaryColorsId(R.color.color_e9e9e9, R.color.black_deep)
            ClassicsHeader(context)
        }
        )
        // These creators apply to every SmartRefreshLayout that does not set a header or footer of
        // its own.
        SmartRefreshLayout.setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator { context, layout ->
            ClassicsFooter(context).setDrawableSize(20f)//指定为经典Footer
        })

        // Automatic upgrade checks are turned off before Bugly.init, so the SDK starts with this
        // setting.
        Beta.autoCheckUpgrade=false
        Bugly.init(applicationContext, "YOUR_BUGLY_APP_ID", true)

        //    包的版本号
        var versionCode = 0
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            // If the lookup fails, versionCode stays 0 and the header below sends "0".
            versionCode = packageInfo.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        val headers = HttpHeaders()
        headers.put("version", "" + versionCode)

        //log相关
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor("bglog")
        // BODY prints full request and response headers and bodies under the "bglog" tag.
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY)
        loggingInterceptor.setColorLevel(Level.INFO)
        builder.addInterceptor(loggingInterceptor)
        //超时时间设置
        builder.readTimeout(40000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(40000, TimeUnit.MILLISECONDS)
        // Read, write and connect each time out after 40 seconds (40000 ms).
        builder.connectTimeout(40000, TimeUnit.MILLISECONDS)
        //cookie持久化
        builder.cookieJar(CookieJarImpl(DBCookieStore(this)))

        // Every OkGo request uses this client, skips caching, is retried once and carries the
        // version header.
        OkGo.getInstance().init(this)
            .setOkHttpClient(builder.build())
            .setCacheMode(CacheMode.NO_CACHE)               //全局统一缓存模式
            .setCacheTime(-1)        //全局统一缓存时间
            .setRetryCount(1)


            .addCommonHeaders(headers)                      //全局公共头

        //网易
        val info = ImUtils.loginInfo()
        // 初始化
        NIMClient.init(this, info, ImUtils.options(this))

        // 仅在主进程初始化 UIKit
        if (NIMUtil.isMainProcess(this)) {
            // NIMClient.init above runs in each process, using the login info from ImUtils. Only
            // the UIKit setup is limited here.
            NimUIKit.init(this)
        }
    }
}
