/*
 * Fetches curated playlist data from remote REST endpoints: the songs of one playlist, a page of
 * playlists within a channel, and the playlist categories. Each fetch has a synchronous method
 * that builds a parameter map and passes it, with a fresh model object and the 1000 cache-time
 * value, to ApiRequest.request, returning whatever that call gives back. Where the input is
 * checked, bad input returns the fresh object with error code -904 and sends no request. Each
 * asynchronous variant wraps the synchronous call in a Job: run stores the result in a field, and
 * onPostRun hands that field to the listener. The Job is then submitted to DataRequestThreadPool,
 * and one instance of the manager is shared through a static field.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.PlaylistMusicList;
import com.baidu.music.model.PlaylistResponse;
import com.baidu.music.model.PlaylistTag;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

/**
 * 获取精选歌单 标签
 * 
 */
public class PlaylistManager extends BaseManager {
    /**
     * 1 * 1000 = 1000, passed as the last argument of every ApiRequest.request call in this class.
     */
    private static final long CACHE_TIME_ONE_SECOND = 1 * 1000;
    private static final String TAG = PlaylistManager.class.getSimpleName();
    /**
     * volatile so that the double-checked locking in getPlaylistInstance publishes a fully built
     * instance to other threads.
     */
    private static volatile PlaylistManager instance;
    private Context mContext;

    private PlaylistManager(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Double-checked lazy singleton: the unsynchronized read serves the common case, and the
     * second check under the class lock stops two racing first callers from each building an
     * instance. Only the Context from the first call is kept; later callers' contexts are ignored.
     */
    public static PlaylistManager getPlaylistInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (PlaylistManager.class) {
                if (instance == null) {
                    instance = new PlaylistManager(context);
                }
            }
            return instance;
        }
    }

    /**
     * Delegates unchanged to BaseManager.
     */
    @Override
    public void setAdListenTypeAndId(String type, String id) {
        super.setAdListenTypeAndId(type, id);
    }

    /**
     * @see com.baidu.music.onlinedata.BaseManager#getMusicList(java.lang.String,
     *      com.baidu.music.onlinedata.BaseManager.OnGetMusicListListener)
     */
    @Override
    public void getMusicList(final String listId,
            final OnGetMusicListListener listener) {
        // Records ad listen type "3" with the playlist id; concatenating with "" turns a null
        // listId into the text "null" for this record.
        setAdListenTypeAndId("3", "" + listId);

        // run fetches the playlist detail and onPostRun passes only its item list to the listener,
        // so the listener never sees the error code; mPlaylist carries the result between the two.
        Job request = new Job() {
            PlaylistMusicList mPlaylist;

            @Override
            protected void run() {
                mPlaylist = getPlayListInfo(mContext, listId);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetMusicList(mPlaylist.getItems());
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * 取分类歌单列表接口
     * 
     */
    public PlaylistResponse getPlayList(Context mContext, int pageno,
            int page_size, String channelname, String order) {
        PlaylistResponse result = new PlaylistResponse();
        // Rejects a negative page number or a page size below 1 with -904 and no network call,
        // e.g. pageno 0 with page_size 0; page numbers count from 0, so 0 itself is accepted.
        if (pageno >= 0 && page_size > 0) {
            // The page size sent is whatever PageSizeCalculator.calculate returns for page_size,
            // not page_size itself.
            int paging = PageSizeCalculator.calculate(page_size);
            HashMap<String, String> params = new HashMap<String, String>();
            // channelname must not be null, since equals is called on it; the literal "全部" sends
            // no channelname filter, so that call sends only order, page_no and page_size.
            if (!channelname.equals("全部")) {
                params.put("channelname", channelname);
            }
            params.put("order", order);
            params.put("page_no", new String(String.valueOf(pageno)));
            params.put("page_size", new String(String.valueOf(paging)));
            // The tag is set on the object handed to ApiRequest.request; the method returns
            // whatever that call returns.
            result.setTag(channelname);
            result = new ApiRequest<PlaylistResponse>().request(mContext,
                    "http://openapi.qianqian.com/rest/3.0/music/ugcdiy/getChanneldiy?",
                    params, result, CACHE_TIME_ONE_SECOND);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    /**
     * get play list
     * 
     */
    public void getPlayList(final Context mContext, final int pageno,
            final int page_size, final String channelname, final String order,
            final PlayListInterface.onGetPlayListListener listener) {
        // Runs the paged getPlayList in a Job and hands its PlaylistResponse, including any -904
        // rejection, to the listener.
        Job request = new Job() {
            PlaylistResponse mPlaylist;

            @Override
            protected void run() {
                mPlaylist = getPlayList(mContext, pageno, page_size,
                        channelname, order);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetPlayList(mPlaylist);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * 获取歌单详细信息，包括歌单歌曲列表
     * 
     */
    private PlaylistMusicList getPlayListInfo(Context context, String listId) {
        // An empty listId short-circuits to error -904 without a request; otherwise listid is the
        // only parameter.
        PlaylistMusicList result = new PlaylistMusicList();
        if (TextUtil.isEmpty(listId)) {
            result.setErrorCode(-904);
        } else {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("listid", listId);
            result = new ApiRequest<PlaylistMusicList>().request(context,
                    "http://openapi.qianqian.com/rest/3.0/music/officialdiy/getGedanInfo?",
                    params, result, CACHE_TIME_ONE_SECOND);
        }
        return result;
    }

    /**
     * 获取歌单类别
     * 
     */
    public PlaylistTag getPlayListTag(Context context, String num) {
        PlaylistTag result = new PlaylistTag();
        final HashMap<String, String> params = new HashMap<String, String>();
        // num is optional: when it is empty, the category request goes out with an empty parameter
        // map rather than a null one.
        if (!TextUtil.isEmpty(num)) {
            params.put("num", num);
        }
        result = new ApiRequest<PlaylistTag>().request(context,
                "http://openapi.qianqian.com/rest/3.0/music/officialdiy/getGeDanCategory?",
                params, result, CACHE_TIME_ONE_SECOND);
        return result;
    }

    /**
     * Get play list categories
     * 
     */
    public void getPlayListTag(final Context mContext, final String num,
            final PlayListInterface.onGetPlayListCatagoryListener listener) {
        // Same Job pattern: run fetches the categories, and onPostRun hands them to the category
        // listener when one is given.
        Job request = new Job() {
            PlaylistTag mPlaylistTag;

            @Override
            protected void run() {
                mPlaylistTag = getPlayListTag(mContext, num);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetPlayListCatagory(mPlaylistTag);
                }
            }

        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * Groups the single-method callback interfaces for playlist results.
     */
    public interface PlayListInterface {
        /**
         * 取得分类下歌单回调
         * 
         */
        public interface onGetPlayListListener {
            /**
             * Receives the PlaylistResponse from the paged getPlayList, including error code -904
             * when the page arguments were rejected.
             */
            public void onGetPlayList(PlaylistResponse playlistTag);
        }

        /**
         * 取得歌单详细信息回调
         * 
         */
        public interface onGetPlayListInfoListener {
            public void onGetPlayListInfo(PlaylistMusicList playlistMusicList);
        }

        /**
         * 取得歌单分类回调
         * 
         */
        public interface onGetPlayListCatagoryListener {
            public void onGetPlayListCatagory(PlaylistTag playlistTag);
        }

        /**
         * 收藏歌单回调
         * 
         */
        public interface onCollectPlayLisListenert {
            public void onCollectPlayList(int val);
        }

    }

}
