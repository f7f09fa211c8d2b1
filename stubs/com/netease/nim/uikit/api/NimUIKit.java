// Stand-in for NIM UIKit (com.netease.nim.uikit.api.NimUIKit): the NIM chat screens are not rebuilt, so there is
// nothing to set up and no team chat to open.
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
	public static void init(Context context) {
	}

	public static void startTeamSession(Context context, String teamId) {
	}
}
