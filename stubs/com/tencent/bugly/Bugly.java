// Stand-in for Tencent Bugly (com.tencent.bugly), the crash-report and upgrade service. The served AAR cannot run
// under Robolectric (its classes fail the JVM's bytecode verifier once instrumented), and the service is not
// rebuilt: init only records that it was called.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static boolean initialised;

    public static void init(Context context, String appId, boolean debug) {
        initialised = true;
    }
}
