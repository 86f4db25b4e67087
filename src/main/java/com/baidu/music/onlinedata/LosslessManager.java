/*
 * Fetches lossless-quality data: play information for one song id, and the high-quality song list
 * either whole or by page. getLosslessMusicSync runs the single-song fetch as a Job on
 * DataRequestThreadPool and passes the Music to a LosslessListener from onPostRun. Every request
 * passes VALID_TIME, and invalid paging returns -904 without a network call. One instance is
 * shared, created lazily under a class lock.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.util.LogUtil;

import java.util.HashMap;

/**
 * 高音质下载数据获取
 * 
 */

public class LosslessManager {
    /**
     * 1000 * 60 = 60000, passed to every request in this class.
     */
    private static final long VALID_TIME = 1000 * 60;

    public interface LossLessMusicListener {
        void onGetLossLessMusicList(MusicList musicList);
    }

    /**
     * Only onGetLosslessMusic is called by this class.
     */
    public interface LosslessListener {
        void onGetLosslessMusic(Music music);

        void onGetUserSongList(MusicList userSongList);
    }

	/**
	 * Returns immediately; the Music arrives later through the listener.
	 */
	public void getLosslessMusicSync(final Context context, final long songId,
			final LosslessListener listener) {
		DataRequestThreadPool.submit(new Job() {
			// This empty Music is replaced in run by the fetched one.
			Music music = new Music();
			@Override
			protected void run() {
	            music = getLosslessMusic(context, songId);
			}
			@Override
			protected void onPostRun() {
				if (listener != null) {
					listener.onGetLosslessMusic(music);
				}
			}
		});
	}

    private static volatile LosslessManager instance = null;

    protected static LosslessManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        } else {
            synchronized (LosslessManager.class) {
                if (null == instance) {
                    instance = new LosslessManager(context);
                }
            }
            // Logs on every call that finds instance null at the first check, including callers
            // that lose the race for the lock.
            LogUtil.d("LosslessManager", "getInstance");
            return instance;
        }
    }

    private LosslessManager(Context context) {}

    public Music getLosslessMusic(Context context, long song_id) {
        return getLosslessMusicImp(context, song_id);
    }

    /**
     * Sets bitrate to "1000" on the same object that is passed to the request as its target, and
     * sends the id as song_id. Unlike the list requests, it passes an extra trailing argument of
     * 3.
     */
    private Music getLosslessMusicImp(Context context, long song_id) {
        Music music = new Music();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("song_id", String.valueOf(song_id));
        music.bitrate = "1000";
		return new ApiRequest<Music>().request(
				context,
				"https://openapi.portal.example/rest/3.0/music/lossless/playinfo?",
				params, music, VALID_TIME,
				3);
    }

    /**
     * 高音质音乐列表
     * 
     * @param context
     */
    public MusicList getLossLessMusicList(Context context) {
        // The whole-list variant, sent with no paging parameters.
        ApiRequest<MusicList> req = new ApiRequest<MusicList>();
        String url = "http://openapi.music.example/rest/3.0/music/hot/highsong?";
        return req.request(context, url, null, new MusicList(), VALID_TIME);
    }

    public MusicList getLossLessMusicList(Context context, int pageNo, int pageSize) {
        MusicList musicList = new MusicList();

        // Both the page number and the page size must be positive. (1, 0) is rejected here,
        // although the favourites page check in CollectManager lets it through.
        if ((pageNo <= 0) || (pageSize <= 0)) {
            musicList.setErrorCode(-904);
            return musicList;
        }

        String url = "http://openapi.music.example/rest/3.0/music/hot/highsong?";
        HashMap<String, String> params = new HashMap<String, String>();
        // 页码
        params.put("page_no", String.valueOf(pageNo));

        // 每页数量
        params.put("page_size", String.valueOf(pageSize));

        // 版本号
        params.put("ver", "2");

        ApiRequest<MusicList> req = new ApiRequest<MusicList>();
        musicList = req.request(context, url, params, musicList, VALID_TIME);

        return musicList;
    }

}
