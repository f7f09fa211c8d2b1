/*
 * Lets the user write a task description and attach either up to three images or a video path from
 * the launching intent, then submits it through UploadingPresenter. The intent's PIC extra sets
 * the mode: when it equals the upload-video literal, the image grid is hidden and the FFF path is
 * sent instead of imageFiles. mList drives the grid and always ends with one empty placeholder
 * entry, with new images inserted at its front, while imageFiles holds the same images oldest
 * first. The presenter answers through pageDetails, which toasts the result, fetches the class
 * group and posts the content there as chat messages, finishing the activity on each send.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly.uploading

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jph.takephoto.model.TImage
import com.jph.takephoto.model.TResult
import com.mob.imsdk.MobIM
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import com.mob.imsdk.model.IMMessage
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.ReleaseMsgAdapter
import com.velvorio.zxydz.base.BaseMvpPhotoActivity
import com.velvorio.zxydz.date.TasksTiJiaoDate
import com.velvorio.zxydz.ui.im.mobim.utils.Utils
import com.velvorio.zxydz.ui.login.LoginActivity
import com.velvorio.zxydz.ui.my.TaskBigImgActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.BottomPopupOption

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_uploading.*

import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils

class UploadingActivity : BaseMvpPhotoActivity<UploadingPresenter>(), UploadingView, ReleaseMsgAdapter.OnClickLisner,
    BottomPopupOption.onPopupWindowItemClickListener {
    /**
     * Target Uri for a camera capture, set just before each pick.
     */
    private var imageUri: Uri? = null
    var selectedPosition = 0
    var adapter: ReleaseMsgAdapter? = null
    var bottomPopupOption: BottomPopupOption? = null
    /**
     * Grid data: image paths newest first, then one empty string as the last entry; size 4 means
     * three images, the limit checked throughout.
     */
    var mList = ArrayList<String>()
    /**
     * Same images as mList without the placeholder, but appended, so oldest first; e.g. mList [C,
     * B, A, ""] pairs with imageFiles [A, B, C].
     */
    var imageFiles = ArrayList<File>()
    override fun getContentView(): Int = R.layout.activity_uploading
    @SuppressLint("CheckResult", "NewApi")
    override fun initView() {
        setActionBar(toolbar)
        actionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            // 去掉标题栏
            this.setDisplayShowTitleEnabled(false)
        }
        ImmersionBar.with(this)
            .navigationBarColor(R.color.white)
            .statusBarDarkFont(true, 0.2f)
            .titleBar(toolbar)
            .init()
        mTvTitle.text = intent.getStringExtra(JumpUtils.PIC)
        mTvWanCheng.text = "发送"
        mTvWanCheng.visibility = View.VISIBLE
        toolbar.setNavigationOnClickListener { finish() }
        mPresenter = UploadingPresenter()
        mPresenter.setMView(this)
        // Seeds the placeholder entry so the grid starts with one cell.
        mList.add("")
        if (intent.getStringExtra(JumpUtils.PIC) == "上传视频") {
            mRvIagme.visibility = View.GONE
        } else {
            mRvIagme.visibility = View.VISIBLE
        }
        val manager = GridLayoutManager(this, 4)
        mRvIagme.layoutManager = manager
        adapter = ReleaseMsgAdapter(this, mList)
        adapter!!.onClickLisner = this
        mRvIagme.adapter = adapter
        // throttleFirst lets the first click in each 500 ms window through and drops the rest, so
        // a double tap submits once.
        mTvWanCheng.clicks()
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                val s = mEtContent.text.toString().trim()
                if (s.isEmpty()) {
                    ext_toast("请输入作业描述！")
                    return@subscribe
                } else {
                    // Stays unclickable until the presenter calls pageDetails, which turns it back
                    // on.
                    mTvWanCheng.isClickable = false
                    if (intent.getStringExtra(JumpUtils.PIC) == "上传视频") {
                        // Video mode passes the FFF path string; image mode passes the imageFiles
                        // list.
                        mPresenter.pageDetails(
                            intent.getStringExtra(JumpUtils.FIRSTTAG),
                            intent.getStringExtra(JumpUtils.FFF),
                            intent.getStringExtra(JumpUtils.TYPE),
                            s
                        )
                    } else {
                        mPresenter.pageDetails(
                            intent.getStringExtra(JumpUtils.FIRSTTAG), imageFiles,
                            intent.getStringExtra(JumpUtils.TYPE),
                            s
                        )
                    }

                }

            }
    }


    /**
     * RecyclerView 子项点击监听
     */
    override fun setOnClickLisner(position: Int) {
        // With three images mList has four entries and its last index is the placeholder, so
        // tapping it only shows the limit toast.
        if (mList.size >= 4 && position == mList.size - 1) {
            ext_toast(resources.getString(R.string.zuiduoshangchuansanzhangtupian))
            return
        }
        selectedPosition = position
        bottomPopupOption = BottomPopupOption(this)
        // Image cells get a fourth, delete item; the placeholder gets only camera, album and view.
        if (position != mList.size - 1) {
            bottomPopupOption!!.setItemText(
                "相机",
                resources.getString(R.string.xuanzexiangce),
                "查看大图",
                "删除"
            )
        } else {
            bottomPopupOption!!.setItemText("相机", resources.getString(R.string.xuanzexiangce), "查看大图")
        }
        bottomPopupOption!!.setItemClickListener(this)
        bottomPopupOption!!.showPopupWindow()
    }

    /**
     * PopupWindow 子项点击
     * @param itemPos 子项角标
     */
    override fun onItemClick(itemPos: Int) {
        // Items 0 and 1 add images, so they are refused once three are present, while view and
        // delete still work.
        if (itemPos < 2 && mList.size >= 4) {
            bottomPopupOption!!.dismiss()
            ext_toast(resources.getString(R.string.zuiduoshangchuansanzhangtupian))
            return
        }
        when (itemPos) {
            0 -> {
                bottomPopupOption!!.dismiss()
                // The capture target is a millisecond-stamped jpg under a temp folder in external
                // storage, and its parent directory is created first if absent.
                val file = File(
                    Environment.getExternalStorageDirectory(),
                    "/temp/" + System.currentTimeMillis() + ".jpg"
                )
                if (!file.parentFile.exists()) file.parentFile.mkdirs()
                imageUri = Uri.fromFile(file)
                /**
                 * 拍照开启
                 */
                takePhoto.onPickFromCapture(imageUri)
            }
            // Album picking allows up to three selections; takeSuccess still trims them against
            // the limit.
            1 -> {
                bottomPopupOption!!.dismiss()
                val file = File(
                    Environment.getExternalStorageDirectory(),
                    "/temp/" + System.currentTimeMillis() + ".jpg"
                )
                if (!file.parentFile.exists()) file.parentFile.mkdirs()
                imageUri = Uri.fromFile(file)
                /**
                 * 从相册选择开启
                 */
                takePhoto.onPickMultiple(3)
            }
            2 -> {
                val intent = Intent(this, TaskBigImgActivity::class.java)
                // Passes the whole list, placeholder included, with the tapped index; the popup is
                // not dismissed here.
                intent.putStringArrayListExtra("paths", mList)
                intent.putExtra("position", selectedPosition)
                startActivity(intent)
            }
            3 -> {
                bottomPopupOption!!.dismiss()
                if (selectedPosition == mList.size - 1) {
                    mList.clear()
                    imageFiles.clear()
                    mList.add("")
                } else {
                    mList.removeAt(selectedPosition)
                    // Maps the grid index to imageFiles order: with three images, selectedPosition
                    // 0 (newest) maps to 3 - 1 - 0 = 2, the last file.
                    imageFiles.removeAt(imageFiles.size - 1 - selectedPosition)
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * TakePhoto框架图片回传方法
     *
     * @param result
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)
        //获取TImage对象
        val image = result.image
        // A camera result adds one image at the grid front and at the end of imageFiles, keeping
        // the reverse pairing.
        if (image.fromType == TImage.FromType.CAMERA) {
            mList.add(0, image.originalPath);
            adapter!!.notifyDataSetChanged()
            imageFiles.add(File(image.originalPath))
        } else {
            //循环增加数据
            for (i in result.images.indices) {
                // Album images are added one by one; the loop returns at the limit or at the first
                // path already in mList, keeping those added before it. E.g. with two images and
                // three picked, only the first picked is added.
                if (mList.size >= 4) {
                    ext_toast(resources.getString(R.string.zuiduoshangchuansanzhangtupian))
                    return
                }
                for (j in mList.indices) {
                    if (mList[j] == result.images[i].originalPath) {
                        ext_toast("有重复图片请重新选择！")
                        return
                    }
                }
                mList.add(0, result.images[i].originalPath)
                adapter!!.notifyDataSetChanged()
                imageFiles.add(File(result.images[i].originalPath))
            }
        }
    }

    override fun pageDetails(tasks: TasksTiJiaoDate) {
        ext_toast(tasks.msg)
        mTvWanCheng.isClickable = true
        // Only code 1 leads to chat messages, sent to the group whose id is read from the stored
        // classid.
        if (tasks.code == 1) {
            MobIM.getGroupManager().getGroupInfo(
                AppSPUtils.getString("classid")
                , false, object : MobIMCallback<IMGroup> {
                    override fun onSuccess(info: IMGroup) {
                        if (intent.getStringExtra(JumpUtils.PIC) == "上传视频") {
                            // The video is posted only if the file is within the size limit: first
                            // a text message prefixed to the assess value, then the video itself.
                            if(checkFileTooBig(File(intent.getStringExtra(JumpUtils.FFF)))){
                                var message = MobIM.getChatManager().createTextMessage(
                                    info.id, "激励语：" + tasks.data.result.assess,
                                    3
                                );
                                // addMsgData finishes the activity, but this callback keeps
                                // running, so the video message is still created and sent.
                                addMsgData(message);
                                message = MobIM.getChatManager().createVideoMessage(
                                    info.id, intent.getStringExtra(JumpUtils.FFF),
                                    3
                                );
                                addMsgData(message);
                            }
                        } else {
                            (imageFiles.indices).forEach {
                                if(checkFileTooBig(File(mList[it]))){
                                    // The text message goes out only when the first image passes
                                    // the size check.
                                    if (it == 0) {
                                        addMsgData(MobIM.getChatManager().createTextMessage(
                                            info.id, "激励语：" + tasks.data.result.assess,
                                            3
                                        ));
                                    }
                                    val message =
                                        MobIM.getChatManager().createImageMessage(
                                            info.id, mList[it],
                                            3
                                        );
                                    addMsgData(message);
                                }
                            }
                        }
                    }
                    override fun onError(code: Int, msg: String) {
                        when (code) {
                            // These codes are handled as an expired login and open LoginActivity;
                            // any other code shows Utils' error toast and is logged.
                            5110212, 5, -5 -> {
                                ext_toast("登录信息失效，请重新登录")
                                JumpUtils.JumpActivity(this@UploadingActivity, LoginActivity::class.java)
                            }
                            else -> {
                                Utils.showErrorToast(code)
                                Log.i("adasda", "onError" + msg + "...." + code)
                            }
                        }
                    }
                })
            // Checked right after starting the group lookup, so a matching message finishes the
            // activity without waiting for that callback.
            if ("任务完成" == tasks.msg) {
                finish()
            }
        }
    }

    private fun addMsgData(msg: IMMessage) {
        // Stamps the send time and sets status 2, sends with FinishAfterSendCallback, then
        // finishes at once without waiting for the send result.
        msg.createTime = System.currentTimeMillis()
        msg.status = 2
        MobIM.getChatManager().sendMessage(msg, FinishAfterSendCallback(this));
        finish()
    }

    /**
     * 檢查文件大小
     *
     * @param file 要檢查的文件
     * @return true 檢查通過
     */
    private fun checkFileTooBig(file: File): Boolean {
        // Returns true when the file is at most 20 * 1024 * 1024 = 20,971,520 bytes; if reading
        // the size throws, fileSize stays 0 and the check passes.
        var fileSize: Long = 0
        try {
            fileSize = Utils.getFileSize(file)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (fileSize > 20 * 1024 * 1024) {
            ext_toast(R.string.filetoobig)
            return false
        } else {
            return true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // dispose comes from the base class and runs after super.onDestroy.
        dispose()
    }
}
