// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta): only the setting the app writes.
package com.tencent.bugly.beta;

public class Beta {
    public static boolean autoCheckUpgrade = true;
}
