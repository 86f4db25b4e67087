/*
 * Playlist that keeps recommendation playback going by fetching further pages whenever the player
 * asks for more. play stores the loader, caches the sound details by id, starts MusicManager on
 * the first sound and registers the singleton with PlayQueue. loadMore then requests the next "up"
 * page for the stored channel, passes it to the loader's notifyLoaded and plays the new sounds.
 * resolveDetails lets callers swap a details object for the cached one with the same id. play must
 * run before loadMore, which reads the static loader.
 */
package com.ixronix.echo.ui2.sound;

import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.model2.channel.MChannelType;
import com.ixronix.echo.data.model2.voice.MRecommend;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.music.MusicManager;
import com.ixronix.echo.music.playmode.AbstractPlaylist;
import com.ixronix.echo.music.playmode.PlayMode;
import com.ixronix.echo.music.playmode.SoundPlaylist;
import com.ixronix.echo.utils.PlayQueue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendPlayer extends AbstractPlaylist {

    private static RecommendPlayer instance;

    /**
     * Shared by all sessions and keyed by sound id; play clears it, and a later entry replaces an
     * earlier one with the same id.
     */
    private static Map<String, MVoiceDetails> detailsCache = new HashMap<>();

    private static RecommendLoader recommendLoader;

    private MChannelType typeId;

    /**
     * -1 means the last load succeeded or none has run yet.
     */
    private int failedPage = -1;

    public static RecommendPlayer getInstance() {
        synchronized ( RecommendPlayer.class ) {
            if ( instance == null ) {
                synchronized ( RecommendPlayer.class ) {
                    instance = new RecommendPlayer();
                }
            }
        }
        return instance;
    }

    public void setChannelType( MChannelType typeId ) {
        this.typeId = typeId;
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; after a failed request the same page is asked for again.
        if ( recommendLoader.getRequestManager().getPage() != failedPage ) {
            recommendLoader.getRequestManager().pageAdd();
        }
        failedPage = -1;
        // Captured after the page is advanced so the callbacks refer to the page actually
        // requested. Example: page 3 fails, failedPage becomes 3, and the next call asks for 3
        // again without calling pageAdd.
        final int page = recommendLoader.getRequestManager().getPage();
        recommendLoader.loadRecommend( typeId, "up", false )
                .map( result -> {
                    return result.recommends;
                } )
                .subscribe( new HttpSubscriber<List<MRecommend>>() {
                    @Override
                    public void onErrorResponse( ApiException error ) {
                        failedPage = page;
                    }

                    @Override
                    public void deliverResponse( List<MRecommend> recommends ) {
                        // The loader passes the page to its listener only if this channel is still
                        // the selected tab; playback goes on either way.
                        recommendLoader.notifyLoaded(typeId, page, recommends);
                        List<MVoiceDetails> sounds = RecommendLoader.toSounds( recommends );
                        putDetails( sounds );
                        playSounds( sounds );
                    }
                } );
    }

    public static void play( List<MVoiceDetails> list, RecommendLoader recommendLoader, MChannelType mChannelType ) {
        // An empty or null list does nothing and leaves the previous loader, channel and cache in
        // place.
        if ( CollectionUtils.isNotEmpty( list ) ) {
            detailsCache.clear();
            putDetails( list );
            RecommendPlayer.recommendLoader = recommendLoader;
            MusicManager.playWithMode( list.get( 0 ), new SoundPlaylist() {
                @Override
                public List<MVoiceDetails> getSounds() {
                    return list;
                }

                @Override
                public PlayMode getType() {
                    return PlayMode.recommend;
                }
            } );
            getInstance().setChannelType( mChannelType );
            // Resets the retry marker so that the new session's first loadMore advances the page.
            getInstance().failedPage = -1;
            PlayQueue.getInstance().setCurrentPlaylist( getInstance() );
        }
    }

    private static void putDetails( List<MVoiceDetails> details ) {
        if ( details != null ) {
            for ( MVoiceDetails item : details ) {
                if ( item != null && item.getId() != null ) {
                    detailsCache.put( item.getId(), item );
                }
            }
        }
    }

    public static MVoiceDetails resolveDetails( MVoiceDetails details ) {
        if ( details != null && details.getId() != null ) {
            return detailsCache.containsKey( details.getId() ) ? detailsCache.get( details.getId() ) : details;
        }
        return details;
    }
}
