/*
 * Stand-in for com.desmond.squarecamera.CameraActivity of the SquareCamera library, which no
 * registry serves: the library's screen that takes a square photo. The app starts it with a(activity)
 * (ProGuard name of the plain start) or open(activity, requestCode) for a result. This build has no
 * camera screen of the library, so the stand-in answers at once that nothing was taken
 * (RESULT_CANCELED) and closes.
 */
package com.desmond.squarecamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {
    public static void a(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(activity, CameraActivity.class));
        }
    }

    public static void open(Activity activity, int requestCode) {
        if (activity != null) {
            activity.startActivityForResult(new Intent(activity, CameraActivity.class), requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
