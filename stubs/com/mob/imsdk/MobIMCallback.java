// Stand-in for MobIMCallback (com.mob.imsdk, MobTech IM SDK): result of an IM call, delivered on the main thread.
package com.mob.imsdk;

public interface MobIMCallback<T> {
	void onSuccess(T result);

	void onError(int code, String message);
}
