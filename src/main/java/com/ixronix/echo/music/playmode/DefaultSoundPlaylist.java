/*
 * Holds a sound list and its PlayMode as the plain SoundPlaylist that the loading playlists
 * extend. It also inherits, from VolleyTagBase, the Volley tag their requests use.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.manager.VolleyTagBase;

import java.util.List;

public class DefaultSoundPlaylist extends VolleyTagBase implements SoundPlaylist {

    protected List<MVoiceDetails> sounds;
    protected PlayMode            type;

    public DefaultSoundPlaylist() {
    }

    /**
     * Takes over the list and mode of any SoundPlaylist, so a loading playlist can continue from
     * an existing one.
     */
    public DefaultSoundPlaylist(SoundPlaylist pl) {
        sounds = pl.getSounds();
        type = pl.getType();
    }

    public DefaultSoundPlaylist(List<MVoiceDetails> sounds, PlayMode type) {
        this.sounds = sounds;
        this.type = type;
    }

    /**
     * The setters return this so calls can be chained.
     */
    public DefaultSoundPlaylist setSounds(List<MVoiceDetails> sounds) {
        this.sounds = sounds;
        return this;
    }

    public DefaultSoundPlaylist setType(PlayMode type) {
        this.type = type;
        return this;
    }

    @Override
    public List<MVoiceDetails> getSounds() {
        return sounds;
    }

    @Override
    public PlayMode getType() {
        return type;
    }

}
