// Stand-in for the Mob IM SDK's network thread (com.mob.imsdk.utils.TaskExecutor): one background thread running
// the group tasks and the cloud requests (IMServer) in order.
package com.mob.imsdk.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "MobIM-net");
		t.setDaemon(true);
		return t;
	});

	public static void execute(Runnable task) { worker.execute(task); }
}
