/*
 * Public-field holder that pairs a title with a list of MVoiceDetails sounds; either field may be
 * null.
 */
package com.ixronix.echo.data.model2.famous;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class AlbumMusicSource  implements IKeepProguard{

    public String title;
    public List<MVoiceDetails> sounds;

}
