/*
 * Hosts EchoMusicDetailAllMvFragment as its content pane; open starts this activity with the voice
 * details stored under the "EXTRA_DATA" key.
 */
package com.ixronix.echo.ui2.sound;

import android.content.Intent;

import com.ixronix.android.app.IContext;
import com.ixronix.android.ui.fragment.LibFragment;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.ui.EchoBaseActivity;

public class EchoMusicDetailAllMvActivity extends EchoBaseActivity {
    @Override
    protected LibFragment onCreatePane() {
        return new EchoMusicDetailAllMvFragment();
    }

    public static void open(IContext context, MVoiceDetails voiceDetails) {
        Intent intent = new Intent(context.getActivity(), EchoMusicDetailAllMvActivity.class);
        // The fragment and its presenter both read this same key, so a change here must be made
        // there too.
        intent.putExtra("EXTRA_DATA", voiceDetails);
        context.startActivity(intent);
    }
}
