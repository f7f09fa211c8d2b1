// Stand-in for android.support.v7.content.res.AppCompatResources (appcompat-v7), as Glide 4.8 calls it;
// the framework inflates vector drawables itself.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class AppCompatResources {
    private AppCompatResources() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getDrawable(resId);
    }
}
