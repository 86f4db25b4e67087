/*
 * Checks whether the microphone can actually record by starting a throwaway AudioRecord with the
 * static parameters, and shows a dialog leading to the app's settings page when it cannot. The
 * static fields hold the probe configuration and are shared by every caller.
 */
package com.ixronix.ugc.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.Settings;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ixronix.android.utils.APPConfig;
import com.ixronix.common.res.R;

public class RecordPermission {
    /*recording parameters*/
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    public static int sampleRate = 44100;
    public static int channelConfig = AudioFormat.CHANNEL_IN_STEREO;
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Overwritten by each check with the minimum buffer size for the parameters above.
     */
    public static int bufferSize = 0;


    public static boolean checkRecordPermission(final Context context) {
        bufferSize = 0;
        bufferSize = AudioRecord.getMinBufferSize(sampleRate,
                channelConfig, audioFormat);
        AudioRecord record = new AudioRecord(audioSource,
                sampleRate, channelConfig,
                audioFormat, bufferSize);
        try {
            // A failed start may throw or may just leave the record idle; both end in the
            // recording-state check below.
            record.startRecording();
        } catch (IllegalStateException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        if (record.getRecordingState()
                != AudioRecord.RECORDSTATE_RECORDING) {
            // The record is released before the dialog is shown, and false is returned without
            // waiting for the user's choice.
            record.release();
            SweetAlertDialog deleteDialog = new SweetAlertDialog(
                    APPConfig.getFirstActivity(), SweetAlertDialog.NORMAL_TYPE);
            deleteDialog.setTitleText(deleteDialog.getContext().getString(R.string.record_permission_setting));
            deleteDialog.setConfirmText(deleteDialog.getContext().getString(R.string.sure));
            deleteDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismiss();
                    // Opens the system details page for this package, where the microphone
                    // permission can be granted.
                    context.startActivity(new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                }
            });
            deleteDialog.setCancelText(deleteDialog.getContext().getString(R.string.cancel));
            deleteDialog
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }

                    });
            deleteDialog.show();

            return false;
        }

        // The success path stops and releases the probe so the microphone is free for the real
        // recording.
        record.stop();
        record.release();
        return true;
    }
}
