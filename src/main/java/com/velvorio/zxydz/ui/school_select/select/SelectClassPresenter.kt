/*
 * Issues the two requests behind SelectClassActivity: one loads the class list and one saves the
 * chosen class. Both attach the token read through AppSPUtils and post it via ServerApi.postRequst
 * with the expected reply class. A successful reply is forwarded unchanged to the matching
 * SelectClassView callback. mView must be assigned first, as the activity does right after
 * creating the presenter.
 */
package com.velvorio.zxydz.ui.school_select.select

import com.lzy.okgo.model.HttpParams
import com.velvorio.zxydz.base.BasePresenter
import com.velvorio.zxydz.date.SelectClassDate
import com.velvorio.zxydz.date.SendCodeDate
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.net.MyObserver
import veltevel.net.ServerApi

class SelectClassPresenter : BasePresenter<SelectClassView>() {
    fun getSchool() {
        val params = HttpParams()
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(
            mView,
            SelectClassDate::class.java,
            "https://app.school-grade.example/api/Grade/ty_gradelist",
            params
        )
            .subscribe(object : MyObserver<SelectClassDate>(mView) {
                override fun onSuccess(data: SelectClassDate) {
                    mView.getSchool(data)
                }
            })
    }

    /**
     * Only gra_id and the token are sent to graool here, without the sch_id that
     * SchoolSelectPresenter.setSchool adds.
     */
    fun setSchool(gradeId: Int) {
        val params = HttpParams()
        params.put("gra_id", gradeId)
        params.put("token", AppSPUtils.getString("token"))
        ServerApi.postRequst(mView, SendCodeDate::class.java, "https://app.school-grade.example/api/Grade/graool", params)
            .subscribe(object : MyObserver<SendCodeDate>(mView) {
                override fun onSuccess(data: SendCodeDate) {
                    mView.setSchool(data)
                }
            })
    }
}
