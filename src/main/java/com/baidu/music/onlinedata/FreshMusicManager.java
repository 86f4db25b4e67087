/*
 * Fetches the newest-arrivals music list, using a page size derived from a requested song count.
 * getMusicList overrides the BaseManager entry point and always asks for 100 songs on
 * DataRequestThreadPool. It then gives the listener the list's items cast to ArrayList<Music>. The
 * shared instance is built once under a class lock and keeps the first context it was given.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 新歌推荐模块数据获取. 封装ApiRequest调用
 * 
 */

public class FreshMusicManager extends BaseManager {

    /**
     * 1000 * 60 * 30 = 1800000, the same value CommonAcquire uses, passed as the fifth argument of
     * the request.
     */
    private static final long VALID_TIME = 1000 * 60 * 30;

    private static volatile FreshMusicManager instance = null;

    protected FreshMusicManager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void getMusicList(String type, final OnGetMusicListListener listener) {
        DataRequestThreadPool.submit(new Job() {
            MusicList mMusicList;

            @Override
            protected void run() {
                mMusicList = getFreshMusicListSync(100);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetMusicList((ArrayList<Music>)mMusicList.getItems());
                }
            }
        });
    }

    public MusicList getFreshMusicListSync(int size) {
        MusicList musicList = new MusicList();

        // A negative size returns -904 locally, while 0 still goes on to PageSizeCalculator.
        if (size < 0) {
            musicList.setErrorCode(-904);
            return musicList;
        }

        // The page_size sent to the server is the calculator's result, not size itself.
        int pageSize = PageSizeCalculator.calculate(size);

        String url = "http://openapi.music.example/rest/3.0/music/plaza/newarrival?";
        HashMap<String, String> params = new HashMap<String, String>();
        // 每页多少
        params.put("page_size", String.valueOf(pageSize));
        return (MusicList)new ApiRequest<MusicList>().request(mContext, url, params, musicList, VALID_TIME);
    }

    /**
     * Double-checked creation: the second null test inside the lock keeps two racing callers from
     * both constructing an instance.
     */
    public static FreshMusicManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FreshMusicManager.class) {
                if (instance == null) {
                    instance = new FreshMusicManager(context);
                }
            }
        }

        return instance;
    }

}
