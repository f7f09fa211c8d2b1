// Stand-in for the Mob IM SDK's reminder list task (com.mob.imsdk.data): the reminders kept in ReminderStore.
package com.mob.imsdk.data;

import com.mob.imsdk.MobIMCallback;
import com.mob.imsdk.model.IMReminder;
import com.mob.imsdk.storage.IMDataManager;

import java.util.List;

class ReminderQueryTask implements Runnable {
	final MobIMCallback<List<IMReminder>> callback;

	ReminderQueryTask(ChatManagerImpl owner, MobIMCallback<List<IMReminder>> callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		ImDataHelper.callbackSuccess(callback, IMDataManager.getReminders());
	}
}
