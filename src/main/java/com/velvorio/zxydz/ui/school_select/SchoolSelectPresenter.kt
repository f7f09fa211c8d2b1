/*
 * Sends four school-and-grade requests and hands each parsed reply to the matching
 * SchoolSelectView callback. Every method builds an HttpParams holding the token read through
 * AppSPUtils. It posts that with ServerApi.postRequst along with the expected reply class, then
 * subscribes a MyObserver bound to mView whose onSuccess forwards the data unchanged. mView must
 * be set before any call, because both the request and the callback use it. Results come back only
 * through the view methods, never as return values.
 */
package com.velvorio.zxydz.ui.school_select

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.GetClassIdDate
import com.velvorio.zxydz.date.SaveClassIdDate
import com.velvorio.zxydz.date.SchoolSelectDate
import com.velvorio.zxydz.date.SendCodeDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SchoolSelectPresenter : BasePresenter<SchoolSelectView>() {
    /**
     * Only success is handled here; any other outcome is left to MyObserver, so the view hears
     * nothing from this method in that case.
     */
    fun getSchool() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SchoolSelectDate::class.java, "https://app.school-grade.example/api/Grade/gradelist", params)
            .subscribe(object : MyObserver<SchoolSelectDate>(mView) {
                override fun onSuccess(data: SchoolSelectDate) {
                    mView.getSchool(data)
                }
            })
    }

    /**
     * Both ids are sent, as gra_id and sch_id, to the same graool endpoint that
     * SelectClassPresenter.setSchool calls with gra_id alone.
     */
    fun setSchool(schoolId: Int, gradeId: Int) {
        val params = HttpParams()
        params.put("gra_id", gradeId)
        params.put("sch_id", schoolId)
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SendCodeDate::class.java, "https://app.school-grade.example/api/Grade/graool", params)
            .subscribe(object : MyObserver<SendCodeDate>(mView) {
                override fun onSuccess(data: SendCodeDate) {
                    mView.setSchool(data)
                }
            })
    }

    /**
     * The grade id goes under the key id, the same key baoCunClassID uses for it next to chat_id.
     */
    fun getClassID(gradeId: Int) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("id", gradeId)
        ServerApi.postRequst(
            mView,
            GetClassIdDate::class.java,
            "https://app.school-grade.example/api/Grade/gradedesc",
            params
        )
            .subscribe(object : MyObserver<GetClassIdDate>(mView) {
                override fun onSuccess(data: GetClassIdDate) {
                    mView.getClassID(data)
                }
            })
    }


    fun baoCunClassID(id: String, gradeId: Int) {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        params.put("chat_id", id)
        params.put("id", gradeId)
        ServerApi.postRequst(
            mView,
            SaveClassIdDate::class.java,
            "https://app.school-grade.example/api/Grade/savechat",
            params
        )
            .subscribe(object : MyObserver<SaveClassIdDate>(mView) {
                override fun onSuccess(data: SaveClassIdDate) {
                    mView.baoCunClassID(data)
                }
            })
    }
}
