/*
 * Callback the presenter uses to return the avatar change result.
 */
package com.velvorio.zxydz.ui.my

import com.velvorio.zxydz.base.IBaseView
import com.velvorio.zxydz.date.ChangeAvatarDate

//MVP界面控制层-接口层
interface MyView: IBaseView {

    fun changeAvatar(t: ChangeAvatarDate)


}
