/*
 * A dialog click listener that calls the fragment's autoFill with a fixed name, ID number and
 * image path. It ignores which button was pressed.
 */
package com.ixronix.echo.ui2.verified;

import android.content.DialogInterface;

class VerifiedUploadInfoAutoFillListener implements DialogInterface.OnClickListener {
    final VerifiedUploadInfoFragment fragment;

    VerifiedUploadInfoAutoFillListener(VerifiedUploadInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.autoFill("张三", "310123200001011234", "/storage/emulated/0/demo_app/photo/image2016_10_1_16_1_21.jpg");
    }
}
