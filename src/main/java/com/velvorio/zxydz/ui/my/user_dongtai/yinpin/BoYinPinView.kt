/*
 * View contract for the audio screen that adds nothing to IBaseView.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.yinpin

import com.velvorio.zxydz.base.IBaseView

interface BoYinPinView : IBaseView {
}
