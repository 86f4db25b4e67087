/*
 * Stand-in for the error listener of the CJT camera library (com.cjt2325.cameralibrary), which no
 * registry serves; the app refers to it only by its ProGuard name a.b_2. a(): the camera can't be
 * used (no camera or no permission); b(): audio can't be recorded.
 */
package com.cjt2325.cameralibrary.a;

public interface b_2 {
    void a();

    void b();
}
