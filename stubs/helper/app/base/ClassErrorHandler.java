/*
 * Stand-in for helper.app.base.ClassErrorHandler, the class-loading error helper of the app's
 * secondary-dex loader, which no registry serves. Here all classes sit in one class path, so there
 * is no secondary dex to reload: the stand-in only logs which screen met the error.
 */
package helper.app.base;

import android.util.Log;

public final class ClassErrorHandler {

    private static final String TAG = "ClassErrorHandler";

    private ClassErrorHandler() {
    }

    public static void handle(Class<?> source) {
        Log.w(TAG, "class loading failed in " + (source == null ? "?" : source.getName()));
    }
}
