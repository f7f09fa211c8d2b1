package com.velvorio.zxydz.utlis;

import com.velvorio.zxydz.DemoCache;

import veltevel.kotlin_boost.SuperUtilKt;

public class ToastUtils {
    /** a toast (shown at the bottom) from any thread */
    public static void showToastBottom(String msg) {
        SuperUtilKt.ext_toast(DemoCache.getContext(), msg);
    }
}
