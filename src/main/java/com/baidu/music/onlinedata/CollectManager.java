/*
 * Manages the user's favourite-song collection through the remote API. It can add or delete songs
 * by a comma-separated id string, and it can fetch favourites one page at a time. Each blocking
 * method checks its input first and returns error code -904 when an argument fails that check.
 * Adds and deletes are recorded through the OnlineConfigLoader before the request parameters are
 * built and ApiRequest is called. The listener-taking overloads run the blocking calls as a Job on
 * DataRequestThreadPool, keeping the result in a field that onPostRun passes to the listener.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.log.OnlineConfigLoader;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.VirtualObject;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

/**
 * 我的收藏模块
 */

public class CollectManager extends BaseManager {

    /**
     * Callbacks for the asynchronous forms. Each add or delete callback gets the ids string
     * exactly as the caller passed it, together with the resulting error code.
     */
    public interface CollectInterface {

        public interface onGetCollectSongsListener {

            public void onGetCollectSongs(MusicList musicList);

        }

        public interface onCollectSongAddListener {
            /**
             * 收藏歌曲回调.
             */
            public void onCollectSongAdd(String songids, int errorCode);
        }

        public interface onCollectSongDelListener {
            /**
             * 删除收藏歌曲回调.
             */
            public void onCollectSongDel(String songids, int errorCode);
        }
    }

    private static final long VALID_TIME = 10000L;

    /**
     * Receives recordAdd and recordDelete calls before the matching request is sent.
     */
    private OnlineConfigLoader mOnlineDataLog;
    private Context mContext;

    /**
     * Declared volatile so that the unlocked read in getCollectManagerInstance sees a fully
     * constructed object.
     */
    private static volatile CollectManager instance = null;

    protected CollectManager(Context context) {
        super(context);
        mContext = context;
        mOnlineDataLog = OnlineConfigLoader.getInstance(context);
    }

    /**
     * 获取CollectManager实例
     * 
     * @param context
     * @return
     */
    public static CollectManager getCollectManagerInstance(Context context) {
        // Double-checked locking. The unlocked read covers the usual case, and the second check
        // inside the lock stops two threads that both saw null from building two instances. Only
        // the first caller's context is kept; later calls get the same instance and their context
        // argument is ignored.
        if (null != instance) {
            return instance;
        } else {
            synchronized (CollectManager.class) {
                if (null == instance) {
                    instance = new CollectManager(context);
                }
            }
            return instance;
        }
    }

    /**
     * 删除用户收藏的歌曲，同步方法
     */
    public int delConllectSong(Context context, String ids) {
        VirtualObject virtualObject = new VirtualObject();

        // An empty id string is rejected before anything is logged or sent.
        if (TextUtil.isEmpty(ids)) {
            virtualObject.setErrorCode(-904);
            return virtualObject.getErrorCode();
        }

        ids = TextUtil.trimStrs(ids);

        // The delete is recorded before the request is made, so it is logged even when the request
        // fails afterwards.
        mOnlineDataLog.recordDelete(ids);

        String url = "http://openapi.music.example/rest/3.0/music/favorite/delSongFavorite?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songId", ids);

        // Passes 0L as the fifth argument where other managers pass a VALID_TIME value. The
        // method's result is the error code held by the object the request returns.
        return ((VirtualObject)new ApiRequest<VirtualObject>().request(context, url, params, virtualObject, 0L)).getErrorCode();
    }

    /**
     * Runs the blocking delete on the request pool. The code field is 0 by default until run
     * assigns it, and the listener receives the caller's untrimmed ids.
     */
    public void delConllectSong(final Context context, final String ids, final CollectInterface.onCollectSongDelListener listener) {
        DataRequestThreadPool.submit(new Job() {

            int code;

            @Override
            protected void run() {
                code = delConllectSong(context, ids);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onCollectSongDel(ids, code);
                }
            }
        });
    }

    /**
     * 获取用户收藏的歌曲，同步方法
     * 
     * @param context
     * @param start
     * @param end
     * @return
     */
    private MusicList getCollectSongs(Context context, int start, int end) {
        // Forwards start and end unchanged; its only caller passes the page number and page size
        // in those two places.
        return getCollectSongsImp(context, start, end);
    }

    /**
     * Submits the page fetch to the request pool and returns at once. The list reaches the
     * listener from onPostRun.
     */
    public void getCollectSongsSync(final Context context, final int pageNo, final int pageSize, final CollectInterface.onGetCollectSongsListener listener) {
        DataRequestThreadPool.submit(new Job() {

            MusicList mMusicList;

            @Override
            protected void run() {
                mMusicList = getCollectSongs(context, pageNo, pageSize);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetCollectSongs(mMusicList);
                }
            }
        });
    }

    private MusicList getCollectSongsImp(Context context, int pageNo, int pageSize) {
        MusicList musicList = new MusicList();

        // Page numbers start at 1, so 0 is rejected, but a page size of 0 passes this check. For
        // example, (1, 0) is sent to the server, while (0, 20) returns -904 locally.
        if (pageNo < 1 || pageSize < 0) {
            musicList.setErrorCode(-904);
            return musicList;
        }

        String url = "http://openapi.music.example/rest/3.0/music/favorite/getCollectSong?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(pageSize));

        /* 收藏歌曲只有2个参数 */
        musicList = (MusicList)new ApiRequest<MusicList>().request(context, url, params, musicList, 0L,
                3);

        return musicList;
    }

    /**
     * 添加用户的收藏歌曲
     * 
     * @param context
     * @param ids
     * @return
     */
    public int addCollectSong(Context context, String ids) {
        VirtualObject virtualObject = new VirtualObject();

        if (TextUtil.isEmpty(ids)) {
            virtualObject.setErrorCode(-904);
            return virtualObject.getErrorCode();
        }

        ids = TextUtil.trimStrs(ids);
        // Counts the ids after a comma split, so "1,2,3" gives 3. Java's split drops trailing
        // empty pieces, so "1,2," counts as 2.
        String[] tmpIds = ids.split(",");
        // Exactly 100 ids are accepted. With 101 the method returns -904 before anything is
        // logged.
        if (tmpIds.length > 100) {// 大于100 不处理
            virtualObject.setErrorCode(-904);
            return virtualObject.getErrorCode();
        }

        // Recorded only after both checks pass.
        mOnlineDataLog.recordAdd(ids);

        String url = "http://openapi.music.example/rest/3.0/music/favorite/addSongFavorite?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songId", ids);

        return ((VirtualObject)new ApiRequest<VirtualObject>().request(context, url, params, virtualObject, 0L,
                3)).getErrorCode();
    }

    /**
     * Uses the same Job pattern as the delete overload: run stores the code, and onPostRun hands
     * it to the listener along with the caller's ids.
     */
    public void addCollectSong(final Context context, final String ids, final CollectInterface.onCollectSongAddListener listener) {
        DataRequestThreadPool.submit(new Job() {
            int code;

            @Override
            protected void run() {
                code = addCollectSong(context, ids);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onCollectSongAdd(ids, code);
                }
            }
        });
    }
}
