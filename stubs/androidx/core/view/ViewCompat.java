/*
 * Stand-in for AndroidX core's ViewCompat (androidx.core:core, not served by Maven Central), which
 * the served flexbox 3.0.0 calls at layout time. Only the member flexbox calls: the platform's own
 * layout direction (API 17+).
 */
package androidx.core.view;

import android.view.View;

public class ViewCompat {
    public static int getLayoutDirection(View view) {
        return view.getLayoutDirection();
    }
}
