/*
 * Result payload in public fields: each category (followed and gifted singers, downloaded and
 * liked sounds, listened and wanted albums) comes as a ListData with its own total_count, next to
 * an int score and a percent kept as a String.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

public class MusicTacitResult implements IKeepProguard {

    public ListData<MAccount> follow_singer;
    public String userId;
    public ListData<MAccount> gift_singer;
    public ListData<MVoiceDetails> download_sound;
    public int score;
    public ListData<MVoiceDetails> like_sound;
    public ListData<MMusicAlbum> listen_album;
    public String userName;
    public ListData<MMusicAlbum> wanted_album;
    public String percent;

}
