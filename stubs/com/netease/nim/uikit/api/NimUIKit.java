// Stand-in for NIM UIKit (com.netease.nim.uikit.api.NimUIKit): the NIM chat screens are not rebuilt, so there is
// nothing to set up; it keeps the team chat it was last asked to open, so that a test can see it.
package com.netease.nim.uikit.api;

import android.content.Context;

public class NimUIKit {
	private static String openedTeam;

	public static void init(Context context) {
	}

	/**
	 * Only records the id; NIM UIKit would open the team chat screen.
	 */
	public static void startTeamSession(Context context, String teamId) {
		openedTeam = teamId;
	}

	/** For tests: the team chat last opened. */
	public static String getOpenedTeam() { return openedTeam; }
}
