/*
 * Acts as a single entry point: when first created, it prepares and starts the online config
 * loader, and afterwards it hands out the per-feature manager singletons. Each getter delegates to
 * that manager's own static factory with the context it is given, so the engine keeps no manager
 * references. The context passed at creation is stored and used only for the loader.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.log.OnlineConfigLoader;

/**
 * 联网引擎
 *
 */
public class OnlineManagerEngine {

    private static volatile OnlineManagerEngine instance;
    private Context mContext;

    /**
     * Double-checked creation, so init and the loader's prepare and start run once for as long as
     * the instance lives.
     */
    public static OnlineManagerEngine getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        synchronized (OnlineManagerEngine.class) {
            if (instance == null) {
                instance = new OnlineManagerEngine(context);
            }
        }
        return instance;
    }

    private OnlineManagerEngine(Context context) {
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // prepare is called before start on the same loader instance returned by getInstance.
        OnlineConfigLoader.getInstance(context).prepare();
        OnlineConfigLoader.getInstance(context).start();
    }

    public void releaseEngine() {
    }

    public SearchManager getSearchManager(Context context) {
        return SearchManager.getSearchManagerInstance(context);
    }

    public RadioManager getRadioManager(Context context) {
        return RadioManager.getRadioInstance(context);
    }

    /**
     * MusicManager and PlayerManager keep the context from their first creation, so this argument
     * only matters on that first call.
     */
    public MusicManager getMusicManager(Context context) {
        return MusicManager.getInstance(context);
    }

    public TopListManager getTopListManager(Context context) {
        return TopListManager.getTopListInstance(context);
    }

    public ArtistManager getArtistManager(Context context) { 
        return ArtistManager.getArtistManagerInstance(context);
    }

    public TopicManager getTopicManager(Context context) {
        return TopicManager.getTopicManagerInstance(context);
    }

    public AlbumManager getAlbumManager(Context context) {
        return AlbumManager.getAlbumManagerInstance(context);
    }

    public LyricManager getLyricManager(Context context) {
        return LyricManager.getInstance(context);
    }

    public TagManager getTagManager(Context context) {
        return TagManager.getTagManagerInstance(context);
    }

    public FocusManager getFocusManager(Context context) {
        return FocusManager.getInstance(context);
    }
    
    public FreshMusicManager getFreshMusicManager(Context context) {
        return FreshMusicManager.getInstance(context);
    }
    
    public CollectManager getCollectManager(Context context) {
        return CollectManager.getCollectManagerInstance(context);
    }

    public PlaylistManager getPlayListManager(Context context) {
        return PlaylistManager.getPlaylistInstance(context);
    }

    public PlayerManager getPlayingListManager(Context context) {
        // Despite the method name, this returns the PlayerManager singleton.
        return PlayerManager.getInstance(context);
    }

    public LosslessManager getLosslessManager(Context context) {
        return LosslessManager.getInstance(context);
    }
    
    public SceneRadioManager getSceneManager(Context context) {
        return SceneRadioManager.getSceneManagerInstance(context);
    }

}
