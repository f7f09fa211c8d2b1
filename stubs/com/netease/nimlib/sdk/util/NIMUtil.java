// Stand-in for NIM's NIMUtil (com.netease.nimlib.sdk.util): whether this is the app's main process.
package com.netease.nimlib.sdk.util;

import android.app.Application;
import android.content.Context;

public class NIMUtil {
	public static boolean isMainProcess(Context context) {
		return context.getPackageName().equals(Application.getProcessName());
	}
}
