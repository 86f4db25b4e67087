// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves under a
// usable version; written from the app's calls.
// FeedbackAgent: the LeanCloud feedback service cannot be reached from here, so showFeedback opens
// a plain dialog that says so instead of the SDK's feedback thread screen.
package com.avos.avoscloud.feedback;

import android.app.AlertDialog;
import android.content.Context;

public class FeedbackAgent {

    public static void showFeedback(Context context) {
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setMessage("Feedback service unavailable")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
