package com.ixronix.echo.data.model2.voice;

/**
 * A playable item that is not a sound of the sound list (a ringtone, for example). It is a
 * SoundItem whose download target and stored data are plain objects.
 */
public interface RateSourceItem extends SoundItem<Object, Object> {
}
