/*
 * Base for the online data managers: it keeps the context used for requests and ad statistics. It
 * offers four getMusicList overloads with empty bodies, so each subclass overrides only the form
 * it supports. Calling an overload that the subclass leaves alone does nothing and never invokes
 * the listener.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.stats.AdStatsReporter;
import com.baidu.music.model.Music;

import java.util.ArrayList;

public abstract class BaseManager {
    private String tag = BaseManager.class.getSimpleName();
    protected Context mContext;

    /**
     * In the managers here, ArtistManager calls onGetFailed with the list's error code, while
     * AlbumManager only calls onGetMusicList.
     */
    public static interface OnGetMusicListListener {
        void onGetMusicList(ArrayList<Music> musicList);

        void onGetFailed(int errCode);
    }

    public BaseManager(Context context) {
        mContext = context;
    }

    /**
     * Records the event through the AdStatsReporter instance for mContext. The subclasses pass "1"
     * with an artist id and "2" with an album id.
     */
    protected void setAdListenTypeAndId(String type, String id) {
        AdStatsReporter.getInstance(mContext).record(type, id);
    }

    /**
     * 两个参数为某些音乐人专辑的分页支持
     */
    public void getMusicList(String id, OnGetMusicListListener listener, int pageSize, int pageNo) {
    }

    public void getMusicList(String id, OnGetMusicListListener listener) {
    }

    public void getMusicList(String id, OnGetMusicListListener listener, int radioType, int from, int getType) {
    }

    public void getMusicList(OnGetMusicListListener listener) {
    }
}
