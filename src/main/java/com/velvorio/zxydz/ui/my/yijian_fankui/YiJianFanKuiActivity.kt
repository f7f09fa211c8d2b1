/*
 * Collects feedback text, a phone number and up to three gallery pictures, then hands them to the
 * presenter for upload. Two text-change streams are combined so that the submit button is enabled
 * only when both fields are non-empty and at least one image is attached. Images live in three
 * lists: the grid's display list ends with an empty-string placeholder, and the other two hold
 * files and paths for upload and preview. Grid taps open a popup whose choices are handled in
 * onItemClick.
 */
package com.velvorio.zxydz.ui.my.yijian_fankui

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.support.v7.widget.GridLayoutManager

import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.jakewharton.rxbinding3.widget.textChanges
import com.jph.takephoto.model.TResult
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.ReleaseMsgAdapter
import com.velvorio.zxydz.base.BaseMvpPhotoActivity
import com.velvorio.zxydz.date.YiJianFanKuiDate
import com.velvorio.zxydz.ui.my.TaskBigImgActivity
import com.velvorio.zxydz.widget.BottomPopupOption

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_yi_jian_fan_kui.*

import veltevel.kotlin_boost.ext_toast

class YiJianFanKuiActivity : BaseMvpPhotoActivity<YiJianFanKuiPresenter>(), YiJianFanKuiView, ReleaseMsgAdapter.OnClickLisner, BottomPopupOption.onPopupWindowItemClickListener {


    /**
     * Latest combined text result, kept so that image changes can recompute the button state
     * without a new text event.
     */
    var inputsFilled=false
    /**
     * Grid index of the last tapped cell, read later by onItemClick.
     */
    var clickedPosition: Int = 0
    var adapter: ReleaseMsgAdapter? = null
    var bottomPopupOption: BottomPopupOption? = null
    private var imageUri: Uri? = null
    /**
     * Picked paths in pick order, passed to the big-image viewer.
     */
    var mList2 = ArrayList<String>()
    /**
     * Adapter backing list. It always ends with an empty-string placeholder, so size > 1 means at
     * least one image. New images are inserted at the front.
     */
    var mList: ArrayList<String> = ArrayList()
    /**
     * Files sent to the presenter, appended in pick order.
     */
    var mList1 = ArrayList<File>()//图片集合

    override fun getContentView(): Int {
        return R.layout.activity_yi_jian_fan_kui
    }

  @SuppressLint("CheckResult", "NewApi")
  override fun initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setActionBar(toolbar)
        }
        //关键的一行代码，展示导航按钮
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setDisplayShowTitleEnabled(false)
        ImmersionBar.with(this)
                .navigationBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .titleBar(toolbar)
                .init()
        mTvTitle.text = "意见反馈"
        toolbar.setNavigationOnClickListener { finish() }
        mPresenter = YiJianFanKuiPresenter()
        mPresenter.mView = this
        // The placeholder must exist before the adapter is built on this list.
        mList.add("")
        // Because of skipInitialValue, combineLatest emits only after both fields have been edited
        // at least once.
        val changesObservable = mEtContent.textChanges().skipInitialValue()
        val changesObservable1 = mEtPhone.textChanges().skipInitialValue()

        Observable.combineLatest(changesObservable, changesObservable1, BiFunction<CharSequence, CharSequence, Boolean> { t1, t2 ->
            t1.isNotEmpty() && t2.isNotEmpty()
        }).subscribe({
            inputsFilled = it
            chack(inputsFilled, mList.size >1)
        })


        //recyclerView
        val layoutManagerk = GridLayoutManager(this, 4)
        mRvIagme.layoutManager = layoutManagerk
        adapter = ReleaseMsgAdapter(this, mList)
        adapter!!.onClickLisner = this
        mRvIagme.adapter = adapter


        // throttleFirst ignores taps within 500 ms of an accepted one, so a quick double tap sends
        // a single request.
        mBtnLogin.clicks().throttleFirst(500, TimeUnit.MILLISECONDS).subscribe({
            mPresenter.yiJianFanKui(mList1, mEtContent.text.toString().trim(), mEtPhone.text.toString().trim())
        })
    }


    /**
     * Enables the button and picks its background only when both conditions hold.
     */
    private fun chack(inputsFilled: Boolean, hasImages: Boolean) {
        mBtnLogin.setBackgroundResource(if (inputsFilled&&hasImages) R.drawable.button_press_red else R.drawable.button_press_color_set_red)
        mBtnLogin.isEnabled = inputsFilled&&hasImages
    }

    /**
     * Called by the adapter for each tap. It builds a fresh popup, and only the last cell gets the
     * third, delete, option.
     */
    override fun setOnClickLisner(position: Int) {
        clickedPosition = position
        bottomPopupOption = BottomPopupOption(this)

        if (position == mList.size - 1) {
            bottomPopupOption!!.setItemText(resources.getString(R.string.xuanzexiangce), "查看大图", "删除")
        } else {
            bottomPopupOption!!.setItemText(resources.getString(R.string.xuanzexiangce), "查看大图")
        }
        bottomPopupOption!!.setItemClickListener(this)
        bottomPopupOption!!.showPopupWindow()
    }

    override fun onItemClick(position: Int) {
        when (position) {
            0 -> {
                bottomPopupOption!!.dismiss()
                // The size includes the placeholder, so 4 means three images are already attached.
                if (mList.size >=4) {
                    ext_toast(resources.getString(R.string.zuiduoshangchuansanzhangtupian))
                    return
                }
                val file = File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg")
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                imageUri = Uri.fromFile(file)

                // Lets the user pick at most three images; the results arrive in takeSuccess.
                getTakePhoto().onPickMultiple(3)
            }
            1 -> {
                bottomPopupOption!!.dismiss()
                val intent = Intent(this, TaskBigImgActivity::class.java)
                intent.putStringArrayListExtra("paths", mList2)
                // The start index is found by searching the viewer list for the tapped path.
                // indexOf gives -1 when it is absent, for example for the placeholder.
                intent.putExtra("position", mList2.indexOf(mList[clickedPosition]))
                startActivity(intent)
            }
            2 -> {
                bottomPopupOption!!.dismiss()
                // Deleting from the last cell empties all three lists and restores the lone
                // placeholder.
                if (clickedPosition == mList.size - 1) {

                    mList.clear()
                    mList1.clear()
                    mList2.clear()
                    mList.add("")
                } else {
                    mList.removeAt(clickedPosition)
                    mList1.removeAt(clickedPosition)
                    mList2.removeAt(clickedPosition)
                }
                adapter!!.notifyDataSetChanged()
                chack(inputsFilled, mList.size > 1)
            }

        }
    }

    /**
     * Prepends each picked path to the display list and appends it to the file and path lists.
     * Starting with 2 images (size 3) and picking 3, one is added, size reaches 4, and the rest
     * are dropped with a toast. That early return skips the chack call below.
     */
    override fun takeSuccess(result: TResult) {
        super.takeSuccess(result)

        for (i in 0 until result.images.size) {
            if (mList.size>=4) {
                ext_toast(resources.getString(R.string.zuiduoshangchuansanzhangtupian))
                return
            }

            mList.add(0, result.images[i].originalPath)
            adapter!!.notifyDataSetChanged()

            val filePath = result.images[i].originalPath
            val file = File(filePath)
            mList1.add(file)
            mList2.add(result.images[i].originalPath)


        }
        chack(inputsFilled, mList.size>1)
    }

    override fun yiJianFanKui(t: YiJianFanKuiDate) {
        ext_toast(t.msg)
        // The screen closes only on this exact success message. Any other message is just shown.
        if (t.msg=="反馈成功"){
            finish()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }

}
