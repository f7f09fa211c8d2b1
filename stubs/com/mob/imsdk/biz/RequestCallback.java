// Stand-in for RequestCallback (com.mob.imsdk.biz, MobTech IM SDK): answer of a cloud request (IMServer).
package com.mob.imsdk.biz;

public class RequestCallback extends BizCallback {
}
