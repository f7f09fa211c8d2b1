/*
 * Presenter for the video screen with nothing beyond what BasePresenter provides.
 */
package com.velvorio.zxydz.ui.weekly_tasks.shipin

import com.velvorio.zxydz.base.BasePresenter

class ShiPinPresenter : BasePresenter<ShiPinView>()
