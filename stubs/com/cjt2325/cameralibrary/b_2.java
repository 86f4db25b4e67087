/*
 * Stand-in for the camera interface singleton of the CJT camera library
 * (com.cjt2325.cameralibrary), which no registry serves; the app refers to it only by its ProGuard
 * name b_2. c() is the single instance; a(context) tells it the screen that uses the camera.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    private Context context;

    public static b_2 c() {
        return INSTANCE;
    }

    public void a(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }
}
