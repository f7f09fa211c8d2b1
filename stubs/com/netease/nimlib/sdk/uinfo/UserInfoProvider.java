// Stand-in for NIM's UserInfoProvider (com.netease.nimlib.sdk.uinfo): profiles for notifications, from the app.
package com.netease.nimlib.sdk.uinfo;

import android.graphics.Bitmap;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface UserInfoProvider {
	UserInfo getUserInfo(String account);

	String getDisplayNameForMessageNotifier(String account, String sessionId, SessionTypeEnum sessionType);

	Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId);
}
