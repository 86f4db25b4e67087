/*
 * Stand-in for AndroidX core's MarginLayoutParamsCompat (androidx.core:core, not served by Maven
 * Central), which the served flexbox 3.0.0 calls. Only the members flexbox calls, answered by the
 * platform's own margins (API 17+).
 */
package androidx.core.view;

import android.view.ViewGroup;

public class MarginLayoutParamsCompat {
    public static int getMarginStart(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginStart();
    }

    public static int getMarginEnd(ViewGroup.MarginLayoutParams lp) {
        return lp.getMarginEnd();
    }
}
