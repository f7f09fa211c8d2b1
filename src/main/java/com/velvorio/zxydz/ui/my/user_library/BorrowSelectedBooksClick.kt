/*
 * Handles the click that borrows the books selected in UserLibraryActivity. An empty selection
 * only shows a toast. A user whose stored vip flag is not 1 gets a dialog that leads to the VIP
 * centre. Otherwise the selected ids go to the presenter's buyBook with type "0".
 */
package com.velvorio.zxydz.ui.my.user_library

import android.view.View
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity
import com.velvorio.zxydz.utlis.JumpUtils
import io.reactivex.functions.Consumer
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.HintDialog

class BorrowSelectedBooksClick(private val activity: UserLibraryActivity) : Consumer<Unit> {
    override fun accept(unit: Unit) {

        if (activity.mList1.size < 1) {
            activity.ext_toast("请选择借阅的图书")
            return
        }

        // Any stored value other than 1, including a missing one, counts as non-member.
        if (AppSPUtils.getInt("vip") != 1) {
            val dialog =HintDialog(activity,"请升级为会员享受服务")
            dialog.setTitle("请升级为会员享受服务")
            dialog.setOkText("前往会员中心")
            dialog.setNegativeButtonListener(View.OnClickListener {
                dialog.dismissDialog()
                JumpUtils.JumpActivity(activity, VipZhongXinActivity::class.java)

            })
            dialog.showDialog()
        } else {
            // Turn the list's "[a, b]" form into a plain comma-separated id string
            val s =activity.mList1.toString()
            // For example, mList1 [3, 7] prints as "[3, 7]" and becomes "3, 7", keeping the space
            // after each comma.
            val replace :String=s.replace("[","")
            val replace2 = replace.replace("]","")
            activity.mPresenter.buyBook("0",replace2)

        }

    }
}
