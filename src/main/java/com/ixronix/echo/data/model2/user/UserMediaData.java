/*
 * Public-field payload collecting a user's media sections; most come as ListData, which pairs a
 * total_count with the items, while albums and fans_group are bare Lists with no count.
 */
package com.ixronix.echo.data.model2.user;

import com.ixronix.android.data.model.IKeepProguard;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MRankUser;
import com.ixronix.echo.data.model2.channel.MChannel;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.group.GroupInfo;
import com.ixronix.echo.data.model2.live.MMv;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;

import java.util.List;

public class UserMediaData implements IKeepProguard {

    /**
     * A bare List, unlike album_want and album_listened beside it, so no total count travels with
     * it.
     */
    public List<MMusicAlbum> albums;
    public ListData<MMusicAlbum> album_want;
    public ListData<MMusicAlbum> album_listened;

    public ListData<MVoiceDetails> sound;

    public ListData<MVoiceDetails> sound_sponsor;

    public ListData<MVoiceDetails> sound_favourite;
    public ListData<MMv> video;
    public ListData<MChannel> channel_followed;
    public ListData<MAccount> musician_followed;
    public ListData<MAccount> partner;
    public List<GroupInfo> fans_group;
    public ListData<MAccount> organization;
    public ListData<MRankUser> top_fan;

    /**
     * Both short-video sections share the MShortVideo type and the same trailing comment, so only
     * the field name tells them apart.
     */
    public ListData<MShortVideo> short_videos;  //短视频

    public ListData<MShortVideo> like_sound_short_videos;  //短视频


}
