/*
 * Single callback passing MVoiceDetails to implementers, such as the details fragment.
 */
package com.ixronix.echo.ui.sound;

import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public interface SoundInfoListener {
    void onSoundInfo(MVoiceDetails data);
}
