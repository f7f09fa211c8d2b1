// Stand-in for android.support.annotation.NonNull (support-annotations): a marker, nothing else.
package android.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface NonNull {
}
