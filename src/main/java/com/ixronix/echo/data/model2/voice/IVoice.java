package com.ixronix.echo.data.model2.voice;

import java.io.Serializable;

/**
 * What the music service needs of the track it plays: its id, its names and its pictures for the
 * notification. Every SoundItem is one.
 */
public interface IVoice extends Serializable {

    String getId();

    String getName();

    String getDes();

    String getUserName();

    String getPic_100();

    String getPic_200();

    String getPic_500();
}
