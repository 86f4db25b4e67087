/*
 * Supplies voice details by asking the MusicManager singleton for its voice list on every call;
 * nothing is stored here.
 */
package com.ixronix.echo;

import com.ixronix.echo.action.VoiceDetailsProvider;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;

import java.util.ArrayList;

public class PlaylistProvider extends VoiceDetailsProvider {
    @Override
    public ArrayList<MVoiceDetails> getVoiceDetails() {
        return MusicManager.getInstance().getVoiceList();
    }
}
