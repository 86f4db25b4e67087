/*
 * Deprecated entry point that forwards each open call to EchoPlayActivity.open.
 */
package com.ixronix.echo.ui.musicplay;

import android.content.Context;

import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.base.BaseActivity;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui2.play.EchoPlayActivity;

@Deprecated
public class EchoMusicPlayActivity extends BaseActivity {

    /**
     * Uses the fragment's host activity as the context for the forward.
     */
    public static void open(LibFragment fragment, MVoiceDetails voice) {
        open(fragment.getActivity(), voice);
    }

    public static void open(Context context, MVoiceDetails voice) {
        EchoPlayActivity.open(context, voice);
    }
}
