/*
 * Stands in for the Android SDK's compile-time RecentlyNonNull (in the SDK's stub android.jar, not
 * in any runtime jar): marks a value recently documented as never null.
 */
package androidx.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.PARAMETER, ElementType.FIELD})
public @interface RecentlyNonNull {
}
