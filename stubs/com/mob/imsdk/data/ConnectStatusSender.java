// Stand-in for the Mob IM SDK's connection-status sender (com.mob.imsdk.data): broadcasts the status intent.
package com.mob.imsdk.data;

import android.content.Context;
import android.content.Intent;

class ConnectStatusSender {
	void send(Context context, Intent intent) {
		context.sendBroadcast(intent);
	}
}
