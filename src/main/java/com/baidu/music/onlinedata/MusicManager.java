/*
 * Fetches song details from an online API, either synchronously or on a background job pool, and
 * delivers the results to a MusicListener. getMusicSync builds a signed request from the song id
 * and a timestamp and fills a Music through ApiRequest. getMusicAsync runs that call in a Job's
 * run step and passes the result to the listener in onPostRun. Download lookups are routed through
 * handleData, which may change the error code and show a toast. Two other request paths fetch a
 * higher-bitrate alternative and the full bitrate list; the bitrate-list path copies its items
 * into the caller's own Music.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.auth.AppKeyProvider;
import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.http.RequestSigner;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicFile;
import com.baidu.music.util.LogUtil;
import com.baidu.music.util.ToastUtils;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class MusicManager {

    /**
     * Holds the context from the first getInstance call only; the context argument of every later
     * call is ignored.
     */
    private Context mContext;
    private static volatile MusicManager instance;
    
    /**
     * These urlType values are passed to PageSizeCalculator.getUrl to pick the endpoint;
     * TYPE_DOWNLOAD also makes getMusicAsync route the result through handleData.
     */
    public static final int TYPE_LISTEN = 1;
    public static final int TYPE_DOWNLOAD = 2; //用于下载
    public static final int TYPE_GET_BITRATE = 3; //用于获取歌曲详情
    
    /**
     * Double-checked creation on the volatile field. The fast path returns before the lock and
     * before the log line, so only calls that reach the synchronized block are logged.
     */
    public static MusicManager getInstance(Context context) {
        if (null != instance) {
            return instance;
        }
        synchronized (MusicManager.class) {
            if (instance == null) {
                instance = new MusicManager(context);
            }
        }
        LogUtil.d("MusicManager", "getInstance");
        return instance;
    }

    private MusicManager(Context context) {
        mContext = context;
    }
    
    private MusicManager() {

    }

    /**
     * Returns a Music with error code -904 for ids of zero or below, and null when signing yields
     * an empty string. Otherwise it returns whatever ApiRequest produces from the pre-filled
     * musicReturn. For example, id 123 with ts 1000 signs "songid=123&ts=1000".
     */
    public Music getMusicSync(long musicId, int urlType, String bitrate) {
        String url = PageSizeCalculator.getUrl(urlType);
        
        Music musicReturn = new Music();
        if (musicId <= 0) {
            musicReturn.setErrorCode(-904);
        } else {
            long ts = System.currentTimeMillis();
            // The same ts value goes into both the signed string and the "ts" parameter, so the
            // signature and the sent fields agree.
            String e = RequestSigner.sign("songid=" + Long.toString(musicId) + "&ts=" + ts);
            if (!TextUtil.isEmpty(e)) {
                HashMap<String, String> params = new HashMap<String, String>(); 
                params.put("songid", String.valueOf(musicId));
                params.put("ts", ts + "");
                params.put("e", e);
                if (!TextUtil.isEmpty(bitrate)) {
                    params.put("bit", bitrate);
                    // The bitrate is sent as the "bit" parameter and also recorded on the Music
                    // handed to ApiRequest.
                    musicReturn.bitrate = bitrate;
                }      
                musicReturn = (Music) new ApiRequest<Music>().request(mContext, url, params, musicReturn, 0L);
            }
            else
            	musicReturn = null;
        }
        return musicReturn;
    }


    /**
     * getMusicInfo passes TYPE_GET_BITRATE, so the listener gets the raw result. getMusicDownInfo
     * passes TYPE_DOWNLOAD, so its result goes through handleData first.
     */
    public void getMusicInfo(final long musicId, final MusicListener listener) {
        getMusicAsync(musicId, TYPE_GET_BITRATE, null, listener);
    }
    
    
    public void getMusicDownInfo(final long musicId, final MusicListener listener) {
        getMusicAsync(musicId, TYPE_DOWNLOAD, null, listener);
    }
    
    
    /**
     * The job's mMusic field carries the result from run to onPostRun. With a null listener the
     * request still runs, but its result is dropped.
     */
    public void getMusicAsync(final long musicId, final int urlType, 
            final String bitrate, final MusicListener listener) {
        DataRequestThreadPool.submit(new Job() {
            private Music mMusic;

            @Override
            protected void run() {
                mMusic = getMusicSync(musicId, urlType, bitrate);
            }

            @Override
            protected void onPostRun() {
                if (null != listener) {
                    if (urlType == TYPE_DOWNLOAD) {
                        handleData(mMusic, listener);
                    } else {
                        listener.onGetMusic(mMusic);
                    }
                }
            }
        });
    }
    
    

    /**
     * 处理接口数据，返回错误码
     */
    private void handleData(Music music, MusicListener listener) {
        // Every branch ends in onGetMusic; the branches differ only in the error code, the file
        // link and the toasts. Only the first item is inspected. Example: copy type "1", error
        // 22000, bitrate "128", no VIP needed and a valid resource delivers the Music unchanged.
        if (music == null) {
            listener.onGetMusic(music);
        } else {
            MusicFile musicFile = null;
            if(music.getItems() == null || music.getItems().size() == 0){
                musicFile = null;
            }else{
                musicFile = music.getItems().get(0);
            }
            if(musicFile != null && (!TextUtil.isEmpty(musicFile.mFileLink))){
                // A missing copy type or copy type "3" clears the link, sets 22466 and shows a
                // toast. The listener then receives the music with that error code.
                if (music.mCopyType == null || "3".equals(music.mCopyType)) {
                    musicFile.mFileLink = "";
                    music.setErrorCode(22466);
                    ToastUtils.showLongToast(mContext, "资源不可下载");
                    listener.onGetMusic(music);
                } else if (music.getErrorCode() != 22000) {
                    // 错误码不为22000，就不需要额外处理了
                    listener.onGetMusic(music);
                } else {
                    // mFileBitrate is parsed with Long.parseLong, so a value that is not numeric
                    // throws a NumberFormatException here, inside onPostRun.
                    if (music.checkDownNeedVip(Long.parseLong(musicFile.mFileBitrate))) {
                        // 该资源需要VIP
                        music.setErrorCode(22467);
                        listener.onGetMusic(music);
                    } else {
                        // 再判断资源是否有效
                        if (!music.isValid()) {
                            ToastUtils.showLongToast(mContext, "资源不可下载");
                            listener.onGetMusic(music);
                        } else {
                            listener.onGetMusic(music);
                        }
                    }
                }
            }else{
                listener.onGetMusic(music);
            }
        }
    }
    

    /**
     * 接口，获取Music的歌曲详情和所有码率信息
     */
    public interface MusicListener {
        /**
         * getMusicAsync and getLosslessExpMusicAsync call onGetMusic; only getMusicAllBitrateAsync
         * calls onGetMusicBitrate.
         */
        void onGetMusic(Music music);
        void onGetMusicBitrate(Music music);
    }

    /**
     * 无损歌曲时，获得较高码率的mp3歌曲
     */
    public void getLosslessExpMusicAsync (final long musicId, final MusicListener listener) {
        DataRequestThreadPool.submit(new Job() {
            private Music mMusic;

            @Override
            protected void run() {
                // Runs the same lossless lookup as the synchronous method, on the pool; onPostRun
                // hands the result to onGetMusic.
                mMusic = getLosslessExpMusic(musicId);
            }

            @Override
            protected void onPostRun() {
                if (null != listener) {
                    listener.onGetMusic(mMusic);
                }
            }
        });
    }
    
    
    
    public void getMusicAllBitrateAsync(final Music music, final MusicListener listener) {
        DataRequestThreadPool.submit(new Job() {
            private Music mMusic;

            @Override
            protected void run() {
                mMusic = getMusicAllBitrate(music);
            }

            @Override
            protected void onPostRun() {
                if (null != listener) {
                    listener.onGetMusicBitrate(mMusic);
                }
            }
        });
    }


    /**
     * 无损歌曲时，获得较高码率的mp3歌曲
     */
    public Music getLosslessExpMusic(long musicId) {
        // Unlike getMusicSync, this request is not signed: it sends the song id, the app key from
        // AppKeyProvider and type "1". Ids of zero or below return -904 without a request.
        String url = "http://openapi.qianqian.com/rest/3.0/music/song/higherInfo?";
        Music musicReturn = new Music();
        if (musicId <= 0) {
            musicReturn.setErrorCode(-904);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("songid", String.valueOf(musicId));
            params.put("app_key", AppKeyProvider.getInstance(mContext).getAppKey());
            params.put("type", "1");
            musicReturn = (Music) new ApiRequest<Music>().request(mContext, url, params, musicReturn, 0L);
        }
        return musicReturn;
    }

    
    /**
     * Changes and returns the caller's own Music. An empty mId sets -904 on that Music. Otherwise
     * the items are replaced with those parsed into a temporary Music. The temporary object's
     * error code is not copied back.
     */
    public Music getMusicAllBitrate(Music music) {
        String url = "http://openapi.qianqian.com/rest/3.0/music/song/songBitrate?";
        if (TextUtil.isEmpty(music.mId)) {
            music.setErrorCode(-904);
        } else {
            Music tmp = new Music();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("songid", music.mId);
            tmp = (Music) new ApiRequest<Music>().request(mContext, url, params, tmp, 0L);
            music.setItems(tmp.getItems());
        }
        return music;
    }
}
