/*
 * Stand-in for the result listener of the CJT camera library (com.cjt2325.cameralibrary), which no
 * registry serves; the app refers to it only by its ProGuard name a.c_2. a(bitmap): a photo was
 * taken; a(path, firstFrame): a video was recorded to path; a(): the user left the camera page.
 */
package com.cjt2325.cameralibrary.a;

import android.graphics.Bitmap;

public interface c_2 {
    void a(Bitmap bitmap);

    void a(String url, Bitmap firstFrame);

    void a();
}
