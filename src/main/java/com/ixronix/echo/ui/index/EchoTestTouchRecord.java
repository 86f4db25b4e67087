/*
 * Test screen for press-to-speak recording. initView attaches a PressToSpeakTouchListener to the
 * send view and the press-to-speak view. When a recording finishes, the callback re-encodes the
 * recorded file to an MP3 in the app's temp folder. Encoding errors are logged and otherwise
 * ignored.
 */
package com.ixronix.echo.ui.index;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.ixronix.android.utils.FilePathManager;
import com.ixronix.chat.im.ui.KeyBoardVoiceTouchListener;
import com.ixronix.chat.im.ui.PressToSpeakTouchListener;
import com.ixronix.chat.im.vioce.PressToSpeakView;
import com.ixronix.echo.R;
import com.ixronix.echo.ui.EchoBaseFragment;
import com.ixronix.ugc.record.RecordingThread;

public class EchoTestTouchRecord extends EchoBaseFragment {
    @Override
    protected int contentLayoutRes() {
        return R.layout.test_touch_record;
    }

    private View mSendView;

    @Override
    public void initView() {
        super.initView();

        new PressToSpeakTouchListener(this, findViewById(R.id.send),
                (PressToSpeakView) findViewById(R.id.press_to_speak),
                new KeyBoardVoiceTouchListener.VoiceRecordCallbackAdapter() {
                    @Override
                    public void onFinished(String filePath, int duration) {
                        super.onFinished(filePath, duration);

                        // The output name is the current time in milliseconds, giving a path like
                        // <files path>/temp/<millis>.mp3, so successive recordings do not
                        // overwrite each other.
                        String file = FilePathManager.getFilepath() + "/temp/"
                                + System.currentTimeMillis() + ".mp3";
                        try {
                            RecordingThread.encodeMp3(filePath, file);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                });

    }
}
