package com.velvorio.zxydz.ui.login

import android.annotation.SuppressLint
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.mob.MobSDK
import com.mob.imsdk.MobIM
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.velvorio.zxydz.ImUtils
import com.velvorio.zxydz.MyApp
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.RegisterDate
import com.velvorio.zxydz.date.SaveClassIdDate
import com.velvorio.zxydz.date.WxLoginCodeDate
import com.velvorio.zxydz.ui.login.register.RegisterActivity
import com.velvorio.zxydz.ui.login.wang_ji_pwd.WangJiPwdActivity
import com.velvorio.zxydz.ui.login.wanshan.WanShanZiLiaoActivity
import com.velvorio.zxydz.ui.school_select.select.SelectClassActivity
import com.velvorio.zxydz.utlis.JumpUtils
import io.reactivex.Observable
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

/**
 * 登录：手机号密码、微信、QQ
 */
class LoginActivity : BaseMvpActivity<LoginPresenter>(), LoginView {

    override fun getContentView(): Int = R.layout.activity_login

    @SuppressLint("CheckResult")
    override fun initView() {
        ImmersionBar.setTitleBar(this, head)
        mPresenter = LoginPresenter()
        mPresenter.mView = this
        EventBus.getDefault().register(this)

        // The button is enabled only while both fields are non-empty; textChanges emits the
        // current text first, so the state is set before any typing.
        Observable.combineLatest(mEtAccount.textChanges(), mEtPwd.textChanges(), BothFieldsFilled)
                .subscribe {
                    mBtnLogin.setBackgroundResource(if (it) R.drawable.button_press_red else R.drawable.button_press_color_set_red)
                    mBtnLogin.isEnabled = it
                }
        // throttleFirst drops clicks within 500 ms of an accepted one, so a double tap sends one
        // request.
        mBtnLogin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            // Fields are trimmed here, so spaces-only input enables the button but sends an empty
            // value.
            mPresenter.userLogin(mEtAccount.text.toString().trim(), mEtPwd.text.toString().trim())
        }
        mTvZhuCe.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            JumpUtils.JumpActivity(this, RegisterActivity::class.java)
        }
        mTvWangJiPwd.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            JumpUtils.JumpActivity(this, WangJiPwdActivity::class.java)
        }
        // 微信登录，授权 code 由 WXEntryActivity 通过 EventBus 传回
        mTvWeiXin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            if (!MyApp.mWxApi.isWXAppInstalled) {
                ext_toast("请先安装微信")
                return@subscribe
            }
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "zxydz_login"
            MyApp.mWxApi.sendReq(req)
        }
        mTvQQ.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe {
            val qq = ShareSDK.getPlatform(QQ.NAME)
            qq.setPlatformActionListener(object : PlatformActionListener {
                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) {
                    // The ShareSDK callback is moved to the UI thread; the db token and userId are
                    // sent as access_token and openid.
                    runOnUiThread { mPresenter.thirdLogin(platform.db.token, platform.db.userId) }
                }

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {
                    ext_toast("QQ登录失败")
                }

                override fun onCancel(platform: Platform, i: Int) {
                }
            })
            qq.authorize()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxLogin(date: WxLoginCodeDate) {
        mPresenter.thirdLogin(date.code)
    }

    override fun userLogin(t: RegisterDate, username: String, password: String) {
        ext_toast(t.msg)
        // Account and password are stored only when the server answers with code 1.
        if (t.code == 1) {
            AppSPUtils.putString("username", username)
            AppSPUtils.putString("password", password)
            // saveUser must run before joinClass: getClassID sends the token it stores, and the
            // group callbacks read the stored id.
            saveUser(t.data.userinfo)
            joinClass(t.data.userinfo)
        }
    }

    override fun userLogin2(t: RegisterDate) {
        ext_toast(t.msg)
        if (t.code == 1) {
            saveUser(t.data.userinfo)
            if (t.data.userinfo.mobile.isNullOrEmpty()) {
                // 第三方账号未绑定手机号，先完善资料
                JumpUtils.JumpActivity(this, WanShanZiLiaoActivity::class.java)
                finish()
            } else {
                joinClass(t.data.userinfo)
            }
        }
    }

    /**
     * Writes keys listed in BaseMvpActivity.SESSION_KEYS; any new key here must be added there so
     * clearLogin removes it.
     */
    private fun saveUser(user: RegisterDate.Data.Userinfo) {
        // Logs into the IM service and sets the MobSDK user with the same id before the session is
        // stored.
        ImUtils.login(user.id.toString(), user.token)
        MobSDK.setUser(user.id.toString(), user.nickname, user.avatar, null)
        AppSPUtils.putBoolean("isLogin", true)
        AppSPUtils.putString("token", user.token)
        AppSPUtils.putString("userName", user.nickname)
        AppSPUtils.putString("id", user.id.toString())
        AppSPUtils.putString("avatar", user.avatar)
        AppSPUtils.putString("phone", user.mobile)
        AppSPUtils.putInt("score", user.score)
        AppSPUtils.putInt("group_id", user.group_id)
        AppSPUtils.putInt("class_id", user.class_id)
        AppSPUtils.putInt("class_type", user.class_type)
        AppSPUtils.putInt("vip", user.vip_status)
        AppSPUtils.putString("chatid", user.group_chatid)
    }

    /** 没有班级先选班级，否则加入班级群聊 */
    private fun joinClass(user: RegisterDate.Data.Userinfo) {
        // A class_id of 0 means the user has no class yet.
        if (user.class_id == 0) {
            JumpUtils.JumpActivity(this, SelectClassActivity::class.java)
            finish()
        } else {
            mPresenter.getClassID()
        }
    }

    override fun getClassID(t: GetClassIdDate) {
        if (t.code != 1) {
            ext_toast(t.msg)
            finish()
            return
        }
        val info = t.data.info
        // A group_chatid of 0 means the class has no chat group, so one is created for the admin
        // and the current user; when both are the same user the id is listed once.
        if (info.group_chatid == 0) {
            val id = AppSPUtils.getString("id")
            val members = if (id == info.admin_id.toString()) arrayOf(id) else arrayOf(info.admin_id.toString(), id)
            MobIM.getGroupManager().createGroup(info.name, info.name, members, JoinClassGroupCallback(this))
        } else {
            // Otherwise the existing group is joined by its id as a string.
            MobIM.getGroupManager().joinGroup(info.group_chatid.toString(), JoinClassGroupCallback(this))
        }
    }

    override fun baoCunClassID(t: SaveClassIdDate) {
        // Login ends once the class chat id is saved.
        finish()
    }

    override fun bdregistrationId(t: AddBookDate) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus to match initView, then disposes whatever was added through
        // addDisposable.
        EventBus.getDefault().unregister(this)
        dispose()
    }
}
