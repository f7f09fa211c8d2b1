// Stand-in for NIM's SDKOptions (com.netease.nimlib.sdk): the options the app sets.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
	public StatusBarNotificationConfig statusBarNotificationConfig;
	public String sdkStorageRootPath;
	public boolean preloadAttach;
	public int thumbnailSize;
	public UserInfoProvider userInfoProvider;
}
