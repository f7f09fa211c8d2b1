// Stand-in for BizCallback (com.mob.imsdk.biz, MobTech IM SDK): answer of an SDK request; subclasses handle it.
package com.mob.imsdk.biz;

public class BizCallback {
	public final void success(Object res) { onSuccess(res); }

	public final void failure(int code, Throwable t) { onFailure(code, t); }

	protected void onSuccess(Object res) {
	}

	protected void onFailure(int code, Throwable t) {
		IMLog.getInstance().d(t);
	}
}
