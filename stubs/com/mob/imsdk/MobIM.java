// Stand-in for MobIM (com.mob.imsdk, MobTech IM SDK): entry to the SDK's chat and group managers (the tree's
// ChatManagerImpl and GroupManagerImpl).
package com.mob.imsdk;

import com.mob.imsdk.data.ChatManagerImpl;
import com.mob.imsdk.data.GroupManagerImpl;

public class MobIM {
	private static final IChatManager chatManager = new ChatManagerImpl();
	private static final IGroupManager groupManager = new GroupManagerImpl();

	public static IChatManager getChatManager() { return chatManager; }

	public static IGroupManager getGroupManager() { return groupManager; }
}
