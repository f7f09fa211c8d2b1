/*
 * Presenter for the audio screen that adds nothing to BasePresenter.
 */
package com.velvorio.zxydz.ui.my.user_dongtai.yinpin

import com.velvorio.zxydz.base.BasePresenter

class BoYinPinPresenter : BasePresenter<BoYinPinView>() {

}
