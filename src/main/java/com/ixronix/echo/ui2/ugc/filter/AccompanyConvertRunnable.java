/*
 * Wraps the accompaniment file path held by an AudanBaseFragment as a Runnable that hands it to
 * prependWavHeader and then shows a short toast.
 */
package com.ixronix.echo.ui2.ugc.filter;

import android.widget.Toast;

import com.dalravik.mp3.WavToMp3Task;
import com.ixronix.ugc.audio.AudioConfig;

class AccompanyConvertRunnable implements Runnable {

    final AudanBaseFragment fragment;

    AccompanyConvertRunnable(AudanBaseFragment audanFragment) {
        this.fragment = audanFragment;
    }

    @Override
    public void run() {
        // Appending an empty string leaves the path unchanged, so source and destination are the
        // same file.
        WavToMp3Task.WavUtils.prependWavHeader(fragment.mAccompanyFilePath, fragment.mAccompanyFilePath + "",
                AudioConfig.getDefaultMode(), 16, 44100);
        Toast.makeText(fragment.getActivity(), "success...", Toast.LENGTH_SHORT).show();
    }
}
