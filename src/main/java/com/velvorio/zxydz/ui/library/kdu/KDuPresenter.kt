/*
 * Empty presenter for KDuView that adds nothing to BasePresenter.
 */
package com.velvorio.zxydz.ui.library.kdu

import com.velvorio.zxydz.base.BasePresenter

class KDuPresenter : BasePresenter<KDuView>()
