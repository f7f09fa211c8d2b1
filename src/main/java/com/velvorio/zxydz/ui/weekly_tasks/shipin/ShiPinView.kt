/*
 * View contract for the video screen; it adds nothing to IBaseView.
 */
package com.velvorio.zxydz.ui.weekly_tasks.shipin

import com.velvorio.zxydz.base.IBaseView

interface ShiPinView : IBaseView
