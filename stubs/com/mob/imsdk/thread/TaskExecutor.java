// Stand-in for the Mob IM SDK's task thread (com.mob.imsdk.thread.TaskExecutor): one background thread running
// the chat tasks in order.
package com.mob.imsdk.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "MobIM-task");
		t.setDaemon(true);
		return t;
	});

	public static void submit(Runnable task) { worker.execute(task); }

	public static void post(Runnable task) { worker.execute(task); }
}
