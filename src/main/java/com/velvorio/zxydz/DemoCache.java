/*
 * Gives Java callers the application Context held by MyApp's companion object.
 */
package com.velvorio.zxydz;

import android.content.Context;

public class DemoCache {
    public static Context getContext() {
        return MyApp.Companion.getApplication();
    }
}
