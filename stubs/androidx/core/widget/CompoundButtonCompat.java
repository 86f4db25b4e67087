/*
 * Stand-in for AndroidX core's CompoundButtonCompat (androidx.core:core, not served by Maven
 * Central), which the served flexbox 3.0.0 calls. Only the member flexbox calls, answered by the
 * platform (API 23+).
 */
package androidx.core.widget;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public class CompoundButtonCompat {
    public static Drawable getButtonDrawable(CompoundButton button) {
        return button.getButtonDrawable();
    }
}
