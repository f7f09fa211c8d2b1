/*
 * View contract for the book-record screen, declaring nothing beyond IBaseView.
 */
package com.velvorio.zxydz.ui.my.user_library.book_record

import com.velvorio.zxydz.base.IBaseView

interface BookRecordView : IBaseView
