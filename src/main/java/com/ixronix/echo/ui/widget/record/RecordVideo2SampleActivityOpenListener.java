/*
 * Dialog click listener that opens the activity's recorded video in another app, reading the
 * activity's mTemp path at click time; a null or empty path only shows a message.
 */
package com.ixronix.echo.ui.widget.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

class RecordVideo2SampleActivityOpenListener implements DialogInterface.OnClickListener {

    final RecordVideo2SampleActivity activity;

    RecordVideo2SampleActivityOpenListener(RecordVideo2SampleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // TextUtils.isEmpty covers both null and empty, so no Intent is built without a path.
        if (TextUtils.isEmpty(activity.mTemp)) {
            activity.showMessage("录制的视频为空");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setDataAndType(Uri.fromFile(new File(activity.mTemp)), "video/*");
        activity.startActivity(intent);
    }
}
