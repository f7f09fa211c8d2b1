/*
 * View contract for KDuActivity that adds nothing to IBaseView.
 */
package com.velvorio.zxydz.ui.library.kdu

import com.velvorio.zxydz.base.IBaseView

interface KDuView : IBaseView {
}
