/*
 * Lets the user pick a school and then one of its classes, saves that choice, and joins the class
 * group chat. getSchool loads the schools into mList, and tapping a school fills groups with that
 * school's classes for the class list. The done button starts a chain: presenter.setSchool, then
 * getClassID on success, then creating or joining an IM group, storing its id under "classid" and
 * calling baoCunClassID, whose response finishes the screen. selectedSchoolId and selectedClassId
 * stay -1 until chosen, and picking a new school resets the class to -1.
 */
package com.velvorio.zxydz.ui.school_select

import android.annotation.SuppressLint
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.mob.MobSDK
import com.mob.imsdk.MobIM
import com.mob.imsdk.MobIMCallback
import com.mob.imsdk.model.IMGroup
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.ClassAdapter
import com.velvorio.zxydz.adapter.SchoolAdapter
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.SaveClassIdDate
import com.velvorio.zxydz.date.SchoolSelectDate
import com.velvorio.zxydz.date.SendCodeDate
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import java.util.concurrent.TimeUnit

class SchoolSelectActivity : BaseMvpActivity<SchoolSelectPresenter>(), SchoolSelectView,
    SchoolAdapter.OnClickLisener, ClassAdapter.OnClickLisener {
    var mList: java.util.ArrayList<SchoolSelectDate.Data> = java.util.ArrayList()
    private val groups: java.util.ArrayList<SchoolSelectDate.Data.School> =
        java.util.ArrayList<SchoolSelectDate.Data.School>()
    var adapter: SchoolAdapter? = null
    private var classAdapter: ClassAdapter? = null
    /**
     * -1 means no school is picked; otherwise it holds the id of the chosen school entry, not a
     * list index.
     */
    private var selectedSchoolId = -1

    var selectedClassId = -1
    /**
     * Time of the press that armed the press-again-to-exit prompt, in epoch milliseconds; it is 0
     * before the first press.
     */
    private var lastBackPressTime: Long = 0

    override fun getContentView(): Int {
        return R.layout.activity_school_select
    }

    /**
     * This is the second step of the save chain. Every response is toasted, and only code 1 goes
     * on to look up the class stored in selectedClassId.
     */
    override fun setSchool(t: SendCodeDate) {
        ext_toast(t.msg)
        if (t.code == 1) {
            mPresenter!!.getClassID(selectedClassId)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {

        ImmersionBar.setTitleBar(this, findViewById<LinearLayout>(R.id.head))
        val headTitle = findViewById<TextView>(R.id.headTitle) as TextView
        headTitle.setText("学校选择")
        val tabIcon = findViewById<TextView>(R.id.tabIcon) as TextView
        tabIcon.setText("完成")
        leftFinsh()

        // The presenter and its view are wired here, before the click streams and the getSchool
        // call below, because each of them uses mPresenter.
        mPresenter = SchoolSelectPresenter()
        mPresenter!!.mView = this

        // throttleFirst drops further taps for one second after each accepted tap, so a double tap
        // starts the save chain only once; both ids must be set first.
        findViewById<TextView>(R.id.tabIcon).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (selectedSchoolId == -1) {
                    ext_toast("请选择学校")
                    return@subscribe
                }
                if (selectedClassId == -1) {
                    ext_toast("请选择班级")
                    return@subscribe
                }
                mPresenter!!.setSchool(selectedSchoolId, selectedClassId)
            }


        // Shows the school list and hides the class list, moving the red style to the school tab
        // and the grey style to the class tab.
        findViewById<TextView>(R.id.mTvSelectSchool).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                findViewById<TextView>(R.id.mTvSelectClass).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black_deep
                    )
                )
                findViewById<TextView>(R.id.mTvSelectClass).setBackgroundResource(R.drawable.bg_hui_dot)
                findViewById<TextView>(R.id.mTvSelectSchool).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.mTvSelectSchool).setBackgroundResource(R.drawable.bg_red_dot)
                findViewById<RecyclerView>(R.id.mRvSchool).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.mRvClass).visibility = View.GONE
            }

        // The class tab opens only after a school is picked, because groups stays empty until
        // setOnClick fills it.
        findViewById<TextView>(R.id.mTvSelectClass).clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                if (selectedSchoolId == -1) {
                    ext_toast("请选择学校")
                    return@subscribe
                }
                findViewById<TextView>(R.id.mTvSelectClass).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.white
                    )
                )
                findViewById<TextView>(R.id.mTvSelectClass).setBackgroundResource(R.drawable.bg_red_dot)
                findViewById<TextView>(R.id.mTvSelectSchool).setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.black_deep
                    )
                )
                findViewById<TextView>(R.id.mTvSelectSchool).setBackgroundResource(R.drawable.bg_hui_dot)
                findViewById<RecyclerView>(R.id.mRvSchool).visibility = View.GONE
                findViewById<RecyclerView>(R.id.mRvClass).visibility = View.VISIBLE
            }

        // The response handler getSchool uses adapter, which is assigned on the lines below this
        // request.
        mPresenter!!.getSchool()

        findViewById<RecyclerView>(R.id.mRvSchool).layoutManager =
            LinearLayoutManager(this)
        adapter = SchoolAdapter(this, mList)
        adapter!!.onLiner = this
        findViewById<RecyclerView>(R.id.mRvSchool).adapter = adapter

        initEvents()
    }

    private fun initEvents() {
        findViewById<RecyclerView>(R.id.mRvClass).layoutManager =
            LinearLayoutManager(this)
        classAdapter = ClassAdapter(this, groups)
        classAdapter!!.onLiner = this
        findViewById<RecyclerView>(R.id.mRvClass).adapter = classAdapter
    }

    /**
     * A back press exits only when it comes within 1000 ms of the previous one, the fragment back
     * stack holds at most one entry, and no fragment tagged HxDetailFragment is present; in every
     * other case the default handling runs. For example, a press at 5000 ms stores 5000 and shows
     * the prompt; a press at 5600 (600 < 1000) finishes, while one at 6200 (1200) only re-arms the
     * timer.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val supportFragmentManager = supportFragmentManager
            val backStackEntryCount = supportFragmentManager.backStackEntryCount
            val hxDetailFragment =
                supportFragmentManager.findFragmentByTag("HxDetailFragment")
            if (backStackEntryCount <= 1 && hxDetailFragment == null) {
                if (System.currentTimeMillis() - lastBackPressTime < 1000) {
                    finish()
                    return true
                } else {
                    lastBackPressTime = System.currentTimeMillis()
                    ext_toast(resources.getString(R.string.zaianyicituichu))
                    return true
                }
            }
        }

        return super.onKeyDown(keyCode, event)

    }

    /**
     * position is compared with each school's id, so it is stored as the selected school id. The
     * class choice is cleared, and the matching school's classes replace the contents of groups in
     * place before the class adapter is notified; if no school matches, groups keeps its previous
     * contents.
     */
    override fun setOnClick(position: Int) {
        selectedSchoolId = position
        selectedClassId = -1
        for (i in 0 until mList.size) {
            if (mList[i].id == position) {
                groups.clear()
                groups.addAll(mList[i].school)
                classAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun setOnClassClick(position: Int) {
        selectedClassId = position
    }

    /**
     * Adds to mList rather than replacing it; a response with any code other than 1 is ignored.
     */
    override fun getSchool(t: SchoolSelectDate) {
        if (t.code == 1) {
            mList.addAll(t.data)
            adapter!!.notifyDataSetChanged()
        }
    }

    /**
     * This is the last step: the save response, whatever its content, closes the screen.
     */
    override fun baoCunClassID(t: SaveClassIdDate) {
        finish()
    }

    /**
     * This is the third step. With code 1 and a group_chatid of 0, a group named after the class
     * is created with admin_id as a member, plus the current user when their stored id differs
     * from admin_id (both are compared as strings). Any other group_chatid is joined directly. On
     * either success, the group id is stored under "classid" and passed to baoCunClassID together
     * with the selected class. Any code other than 1 only toasts the message.
     */
    override fun getClassID(t: GetClassIdDate) {
        if (t.code == 1) {
            if (t.data.info.group_chatid == 0) {
                var memberIds: Array<String>? = null
                if (AppSPUtils.getString("id") == t.data.info.admin_id.toString()) {
                    memberIds = arrayOf(t.data.info.admin_id.toString())
                } else {
                    memberIds = arrayOf(t.data.info.admin_id.toString(), AppSPUtils.getString("id"))
                }
                MobIM.getGroupManager().createGroup(
                    t.data.info.name,
                    t.data.info.name,
                    memberIds,
                    object : MobIMCallback<IMGroup> {
                        override fun onSuccess(group: IMGroup) {
                            ext_toast("加入成功")
                            // The store and the presenter call are posted to the main thread
                            // through runOnUiThread from inside the callback.
                            runOnUiThread(Runnable {
                                AppSPUtils.putString(
                                    "classid",
                                    group.id
                                )
                                mPresenter!!.baoCunClassID(
                                    group.id,
                                    selectedClassId
                                )
                            })

                        }

                        override fun onError(
                            code: Int,
                            message: String
                        ) {
                            // On code -5 the stored id, user name and avatar are set again on
                            // MobSDK. After that, every error toasts its message and closes the
                            // screen without saving.
                            if (code == -5) {
                                MobSDK.setUser(
                                    AppSPUtils.getString("id"),
                                    AppSPUtils.getString("userName"),
                                    AppSPUtils.getString("avatar"),
                                    null
                                )//绑定昵称和头像
                            }
                            ext_toast(message)
                            finish()
                        }
                    })
            } else {
                MobIM.getGroupManager().joinGroup(
                    t.data.info.group_chatid.toString(),
                    object : MobIMCallback<IMGroup> {
                        override fun onSuccess(group: IMGroup) {
                            ext_toast("加入成功")
                            AppSPUtils.putString("classid", group.id)
                            mPresenter!!.baoCunClassID(
                                group.id,
                                selectedClassId
                            )
                        }

                        override fun onError(
                            code: Int,
                            message: String
                        ) {
                            if (code == -5) {
                                MobSDK.setUser(
                                    AppSPUtils.getString("id"),
                                    AppSPUtils.getString("userName"),
                                    AppSPUtils.getString("avatar"),
                                    null
                                )//绑定昵称和头像
                            }
                            ext_toast(message)
                            finish()
                        }
                    })
            }


        } else {
            ext_toast(t.msg)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
    }
}
