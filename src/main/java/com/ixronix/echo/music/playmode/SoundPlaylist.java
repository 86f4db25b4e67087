/*
 * A read-only view of a playlist: its sounds and its play mode.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public interface SoundPlaylist {

    List<MVoiceDetails> getSounds();

    PlayMode getType();

}
