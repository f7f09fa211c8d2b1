// Stand-in for android.support.multidex.MultiDex: on the JVM (Robolectric) every class comes from the
// classpath and there are no secondary dex files, so install has nothing to do.
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
