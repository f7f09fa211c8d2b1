/*
 * Shows the user's profile page: the avatar and name come from shared preferences, and rows open
 * other screens, with each click stream throttled to 500 ms. Tapping the avatar opens a three-item
 * popup, and onItemClick handles the choice: take a photo, pick from the gallery, or view the
 * current avatar large. A new image arrives in takeSuccess and goes to MyPresenter.changeAvatar
 * for upload. The result comes back through changeAvatar, which saves the new avatar URL and
 * pushes it to the IM user record. initView sets up the presenter before any click handler can
 * reach it.
 */
package com.velvorio.zxydz.ui.my

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jph.takephoto.model.TResult
import com.mob.imsdk.model.IMUser
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpPhotoFragment
import com.velvorio.zxydz.date.ChangeAvatarDate
import com.velvorio.zxydz.ui.im.mobim.biz.UserManager
import com.velvorio.zxydz.ui.main.message.SystemMessageActivity
import com.velvorio.zxydz.ui.my.my_jifen.MyJiFenActivity
import com.velvorio.zxydz.ui.my.order.OrderListActivity
import com.velvorio.zxydz.ui.my.setting.SettingActivity
import com.velvorio.zxydz.ui.my.user_dongtai.UserDongTaiActivity
import com.velvorio.zxydz.ui.my.user_library.UserLibraryActivity
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity
import com.velvorio.zxydz.ui.my.yijian_fankui.YiJianFanKuiActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.BottomPopupOption
import kotlinx.android.synthetic.main.fragment_my.*
import veltevel.kotlin_boost.ext_glide_yuan_ImageView
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.HintDialog
import java.io.File
import java.util.concurrent.TimeUnit

class MyFragment : BaseMvpPhotoFragment<MyPresenter>(), MyView, BottomPopupOption.onPopupWindowItemClickListener {

    override fun getContentView(): Int {
        return R.layout.fragment_my
    }



    /**
     * Set only in the avatar click handler, so the `!!` in onItemClick relies on that handler
     * having run first.
     */
    var bottomPopupOption: BottomPopupOption? = null
    /**
     * Target of a camera capture; position 1 also sets it, but gallery picking never receives it.
     */
    private var imageUri: Uri? = null

    /**
     * The presenter is created and given this view before initDate wires the clicks, so later
     * calls through mPresenter find it ready. The head view is fitted to the status bar and then
     * hidden.
     */
    override fun initView() {

        ImmersionBar.setTitleBar(activity,head)

        setMPresenter(MyPresenter())
        mPresenter.setMView(this)
        head.visibility=View.GONE
        initDate()
    }

    /**
     * CheckResult is suppressed because the subscriptions are not kept. Each stream drops clicks
     * that arrive within 500 ms of the last accepted one, so a double tap opens one screen.
     */
    @SuppressLint("CheckResult")
    private fun initDate() {

        //头像点击事件
        mIvHeader.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                bottomPopupOption = BottomPopupOption(this@MyFragment.activity)
                // The item order fixes the positions onItemClick switches on: 0 is the camera, 1
                // the gallery, 2 the large view.
                bottomPopupOption!!.setItemText(resources.getString(R.string.paizhao), "从手机相册选择", "查看大图")
                bottomPopupOption!!.setItemClickListener(this)
                bottomPopupOption!!.showPopupWindow()
            }

        //动态列表点击事件
        mLLUserDongTai.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {

                // Any stored vip value other than 1 shows the upgrade dialog instead of opening
                // the activity list.
                if (AppSPUtils.getInt("vip") != 1) {
                    val dialog = HintDialog(this@MyFragment.activity!!, "请升级为会员享受服务")
                    dialog.setTitle("请升级为会员享受服务")
                    dialog.setOkText("前往会员中心")
                    // The negative-button listener carries the action to the VIP center, after
                    // first dismissing the dialog.
                    dialog.setNegativeButtonListener(View.OnClickListener {
                        dialog.dismissDialog()
                        JumpUtils.JumpActivity(
                            this@MyFragment.activity!!,
                            VipZhongXinActivity::class.java
                        )
                    })
                    dialog.showDialog()
                } else {
                    JumpUtils.JumpActivity(
                        this@MyFragment.activity!!,
                        UserDongTaiActivity::class.java
                    )
                }

            }

        //VIP中心点击事件
        mLLVip.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyFragment.activity!!, VipZhongXinActivity::class.java)
            }

        //我的积分点击事件
        mLLMyJiFen.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyFragment.activity!!, MyJiFenActivity::class.java)
            }

        //系统消息点击事件
        mLLSystemMessage.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(
                    this@MyFragment.activity!!,
                    SystemMessageActivity::class.java
                )
            }

        //意见反馈点击事件
        mLLYiJianFanKui.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyFragment.activity!!, YiJianFanKuiActivity::class.java)
            }

        //设置点击事件
        mIvSetting.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyFragment.activity!!, SettingActivity::class.java)
            }

        //我的订单点击事件
        mLLOrderList.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(this@MyFragment.activity!!, OrderListActivity::class.java)
            }

        //我的资料库点击事件
        mLLUserLibrary.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                JumpUtils.JumpActivity(
                    this@MyFragment.activity!!,
                    UserLibraryActivity::class.java
                )
            }
    }

    /**
     * Reused list that holds the single path passed to TaskBigImgActivity; it is cleared each time
     * so it never carries an earlier avatar.
     */
    var mList2 = arrayListOf<String>()
    override fun onItemClick(position: Int) {

        when (position) {
            0 -> {
                bottomPopupOption!!.dismiss()
                // The file name uses the current millisecond time, so each capture gets a new file
                // under a temp folder on external storage. The folder is created first if it is
                // missing.
                val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                imageUri = Uri.fromFile(file)
                takePhoto.onPickFromCapture(imageUri)
            }
            1 -> {
                bottomPopupOption!!.dismiss()
                val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                imageUri = Uri.fromFile(file)
                // Gallery picking ignores imageUri; the picked image's path comes back in
                // takeSuccess.
                takePhoto.onPickFromGallery()
            }
            2 -> {
                bottomPopupOption!!.dismiss()

                // 只显示当前头像
                mList2.clear()
                mList2.add(AppSPUtils.getString("avatar"))
                val intent = Intent(
                    activity, TaskBigImgActivity::class.java
                )
                intent.putStringArrayListExtra("paths", mList2)
                // Position 0 selects the first and only path in the list.
                intent.putExtra("position", 0)
                startActivity(intent)
            }
        }

    }


    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        // Only the last image of the result is uploaded; the presenter needs the activity to read
        // and rewrite the bitmap.
        mPresenter.changeAvatar(result.images[result.images.size - 1].originalPath,activity!!)
    }

    /**
     * If the fragment becomes visible while already resumed, onResume is rerun by hand so the
     * header refreshes. onResume itself skips the refresh while the hint is false.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && isResumed) {
            onResume()
        }
    }

    override fun onResume() {
        super.onResume()
        if (userVisibleHint) {
            // Reads the cached avatar and user name on every visible resume, so a value saved
            // elsewhere shows up on return.
            mIvHeader.ext_glide_yuan_ImageView(activity!!, AppSPUtils.getString("avatar"))
            mTvName.text=AppSPUtils.getString("userName")
        }

    }


    override fun changeAvatar(t: ChangeAvatarDate) {
        // The server message is shown whatever the code; only code 1 changes the avatar and the
        // cache.
        ext_toast(t.msg)
        if (t.code == 1){
            mIvHeader.ext_glide_yuan_ImageView(activity!!,t.data.avatar)
            // Saved before the IM user is built, because it reads the avatar back from preferences
            // along with the cached id and name.
            AppSPUtils.putString("avatar",t.data.avatar)

            //更新IM用户信息
            val mIMUser = IMUser()
            mIMUser.avatar = AppSPUtils.getString("avatar")
            mIMUser.id = AppSPUtils.getString("id")
            mIMUser.nickname = AppSPUtils.getString("userName")
            UserManager.saveUserInfo(mIMUser)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
