/*
 * Fetches the songs recommended for a given song id, either as a blocking call or through a Job on
 * DataRequestThreadPool that hands the result to a listener. One shared instance is created under
 * a class lock and keeps the first caller's context for every request.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.RecommandSongList;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

public class CommonAcquire {

    /**
     * Passed as the fifth argument of every recommendation request.
     */
    private static final long VALID_TIME = 1800000L; // 30 * 60 * 1000 30分钟
    private static volatile CommonAcquire instance = null;

    private Context mContext;

    private CommonAcquire(Context context) {
        mContext = context;
    }

    /**
     * Double-checked lazy creation, the same as in the other managers. Context arguments from
     * later calls are ignored.
     */
    protected static CommonAcquire getCommonInstance(Context context) {
        if (null != instance) {
            return instance;
        } else {
            synchronized (CommonAcquire.class) {
                if (null == instance) {
                    instance = new CommonAcquire(context);
                }
            }
            return instance;
        }
    }

    /**
     * 异步获取推荐歌曲列表
     * 
     * @param musicId
     */
    void getRecommandSonglistAsync(final String musicId, final OnGetRecommandSongListListener listener) {
        // Returns immediately. With a null listener the request still runs and its result is
        // dropped.
        DataRequestThreadPool.submit(new Job() {

            RecommandSongList recommendSongList;

            @Override
            protected void run() {
                recommendSongList = getRecommandSonglist(musicId);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetRecommandSongList(recommendSongList);
                }
            }
        });
    }

    /**
     * 获取推荐歌曲列表.
     * 
     * @return 推荐歌曲列表
     */
    RecommandSongList getRecommandSonglist(String musicId) {
        RecommandSongList recommandSongList = new RecommandSongList();

        // An empty id produces a list carrying error code -904 without any network call.
        if (TextUtil.isEmpty(musicId)) {
            recommandSongList.setErrorCode(-904);
            return recommandSongList;
        }

        String method = "http://openapi.music.example/rest/3.0/music/song/getRecommandSongList?";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("songid", musicId);

        // The request uses the stored mContext rather than a per-call context.
        return (RecommandSongList)new ApiRequest<RecommandSongList>().request(mContext, method, params, recommandSongList, VALID_TIME);
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface OnGetRecommandSongListListener {
        public void onGetRecommandSongList(RecommandSongList recommandSongList);
    }
}
