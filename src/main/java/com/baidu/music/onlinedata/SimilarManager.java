/*
 * Supplies songs similar to a given song through one shared instance. It records the song id as
 * the ad-listen identifier, asks CommonAcquire for the recommended song list asynchronously, and
 * hands that list's items to the caller's listener.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.model.Music;
import com.baidu.music.model.RecommandSongList;

import java.util.ArrayList;
import java.util.List;

public class SimilarManager extends BaseManager {
    private static volatile SimilarManager instance = null;
    private Context mContext;

    private SimilarManager(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    
    /* 
     * (non-Javadoc)
     * @see com.baidu.music.onlinedata.BaseManager#setAdListenTypeAndId(java.lang.String, java.lang.String)
     */
    @Override
    protected void setAdListenTypeAndId(String mAdListenType, String mAdListenId) {
        super.setAdListenTypeAndId(mAdListenType, mAdListenId);
    }



    /**
     * Double-checked lazy creation: the unlocked read is the fast path, and the second null check
     * inside the lock stops two racing threads from building two instances. Only the first
     * caller's context is kept; later contexts are ignored.
     */
    public static SimilarManager getSimilarManagerInstance(Context context) {
        if (null != instance)
            return instance;

        synchronized (SimilarManager.class) {
            if (null == instance) {
                instance = new SimilarManager(context);
            }
        }

        return instance;
    }

    @Override
    public void getMusicList(final String songid, final OnGetMusicListListener listener) {
    	
    	// Concatenation turns a null songid into the text "null" instead of failing here.
    	setAdListenTypeAndId("8", ""+songid);
    	
    	CommonAcquire.getCommonInstance(mContext).getRecommandSonglistAsync(songid, new CommonAcquire.OnGetRecommandSongListListener() {
            @Override
            public void onGetRecommandSongList(RecommandSongList RecommandSongList) {
                // A null list is dropped, so the listener then gets no call at all.
                if (null != RecommandSongList) {
                    List<Music> mSongListMusic = RecommandSongList.getItems();
                    if (listener != null) {
                        listener.onGetMusicList((ArrayList<Music>) mSongListMusic);
                    }
                }
            }
        });
    }

   
}
