/*
 * Lists the modes a playlist can be in, each with a display title read from string resources
 * through the application held by AppConfig. Titles are resolved when the enum class initializes,
 * so that application must exist before any constant is first used. normal and playlist carry
 * empty titles.
 */
package com.ixronix.echo.music.playmode;

import com.ixronix.android.app.AppConfig;
import com.ixronix.echo.R;

public enum  PlayMode {

    normal(""),

    channeldetail(resolveTitle(R.string.channel_detail_music)),

    scenelist(resolveTitle(R.string.channel_scenes_list)),

    channellist(resolveTitle(R.string.channel_category_list)),

    recommend(resolveTitle(R.string.recommend_list)),

    hot(resolveTitle(R.string.hot_list)),

    channelNew(resolveTitle(R.string.channel_latest_list)),

    channelHot(resolveTitle(R.string.channel_hot_list)),

    channelRecommend(resolveTitle(R.string.common_recommend)),

    userSounds(resolveTitle(R.string.self_echo_list)),

    userLikeSounds(resolveTitle(R.string.self_love_list)),

    userOfflineSounds(resolveTitle(R.string.self_offline_list)),

    sameLikeSounds(resolveTitle(R.string.common_love_list)),

    history(resolveTitle(R.string.history_log)),

    tvSoundList(resolveTitle(R.string.tv_interact)),

    playlist(""),

    topicSounds(resolveTitle(R.string.profile_like_vocal_tipics_title)),

    echoTag(resolveTitle(R.string.echo_tag)),

    musicAlbum(resolveTitle(R.string.music_album)),

    echoRankList(resolveTitle(R.string.echo_rank_recommend));

    /**
     * SingletonPlaylist appends this title to the model id to build the tag under which it tracks
     * pages and cache.
     */
    public String title;

    PlayMode(String title) {
        this.title = title;
    }

    public static String resolveTitle(int id) {
        return AppConfig.getApplication().getString(id);
    }
}
