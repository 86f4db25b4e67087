/*
 * Fetches album data from a web API. Each request method builds a parameter map, answers invalid
 * input with an empty result carrying error code -904, and otherwise lets ApiRequest fill the
 * result. The async wrappers run those methods as Jobs on DataRequestThreadPool, keep the result
 * in a Job field and hand it to one AlbumListener callback from onPostRun. One shared instance
 * comes from getAlbumManagerInstance, and getMusicList adapts the album callback to
 * OnGetMusicListListener while recording an ad-listen event.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Album;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Music;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AlbumManager extends BaseManager {
    /**
     * volatile so that the unlocked read in getAlbumManagerInstance sees a fully constructed
     * object.
     */
    private static volatile AlbumManager instance;

    private AlbumManager(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Double-checked locking: once the instance exists, the lock is skipped. The context from the
     * first call is kept for the life of the instance, and contexts passed later are ignored.
     */
    public static AlbumManager getAlbumManagerInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (AlbumManager.class) {
            if (instance == null) {
                instance = new AlbumManager(context);
            }
        }
        return instance;
    }

    @Override
    public void setAdListenTypeAndId(String type, String id) {
        super.setAdListenTypeAndId(type, id);
    }

    @Override
    public void getMusicList(String id, OnGetMusicListListener listener) {
        // The album request runs asynchronously, so the ad event below is recorded before the
        // album arrives. Only onGetAlbum is used, and a null album never reaches the listener. An
        // album with an error code is still passed on with whatever items it holds. The cast
        // requires getItems to return an ArrayList.
        getAlbumAsync(id, new AlbumListener() {

            @Override
            public void onGetNewAlbumList(AlbumList albumList) {
            }

            @Override
            public void onGetAlbumList(AlbumList albumList) {
            }

            @Override
            public void onGetAlbum(Album album) {
                if (album != null) {
                    ArrayList<Music> mMusicList = (ArrayList<Music>) album.getItems();
                    if (listener != null) {
                        listener.onGetMusicList(mMusicList);
                    }
                }
            }
        });
        // Records type "2" with the album id; ArtistManager uses "1" for artists.
        setAdListenTypeAndId("2", "" + id);
    }

    /**
     * Each async method reports through exactly one of these callbacks, and the adapter in
     * getMusicList leaves the other two empty.
     */
    public static interface AlbumListener {
        void onGetAlbumList(AlbumList albumList);

        void onGetNewAlbumList(AlbumList albumList);

        void onGetAlbum(Album album);
    }

    /**
     * 分页获取专辑列表
     */
    public void getAlbumListAsync(final Context context, final int pageNo, final int pageSize, final AlbumListener listener) {
        // run fetches on the pool and stores the list in mAlbumList, which onPostRun then passes
        // to onGetAlbumList.
        DataRequestThreadPool.submit(new Job() {

            AlbumList mAlbumList;

            @Override
            protected void run() {
                mAlbumList = getAlbumList(context, pageNo, pageSize);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetAlbumList(mAlbumList);
                }
            }
        });
    }

    public AlbumList getAlbumList(Context context, int pageNo, int pageSize) {
        return getAlbumListImp(context, pageNo, pageSize, false);
    }

    /**
     * A negative pageNo or a non-positive pageSize gets -904 and no request. pageSize is passed
     * through PageSizeCalculator before sending, order is fixed at "0" and is_recommend at "1",
     * and lossless is added only when asked. getAlbumList always passes false.
     */
    private AlbumList getAlbumListImp(Context context, int pageNo, int pageSize, boolean isLossless) {
        AlbumList result = new AlbumList();
        if (pageNo >= 0 && pageSize > 0) {
            int page_size = PageSizeCalculator.calculate(pageSize);
            HashMap<String, String> params = new HashMap<String, String>();
            String order = "0";
            params.put("order", order);
            params.put("is_recommend", "1");
            if (isLossless) {
                params.put("lossless", "1");
            }
            params.put("page_no", String.valueOf(pageNo));
            params.put("page_size", String.valueOf(page_size));
            ApiRequest<AlbumList> apiRequest = new ApiRequest<AlbumList>();
            // ApiRequest receives the empty result as the object to fill, and whatever it returns
            // is what the caller gets.
            result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/album/albumlist?", params, result);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    /**
     * 获取新专辑
     */
    public void getNewAlbumListAsync(final Context context, final int count, final AlbumListener listener) {
        // Results go to onGetNewAlbumList, not onGetAlbumList.
        DataRequestThreadPool.submit(new Job() {

            AlbumList mAlbumList;

            @Override
            protected void run() {
                mAlbumList = getNewAlbumListSync(context, count);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetNewAlbumList(mAlbumList);
                }
            }
        });
    }

    public void getAllAlbumListAsync(final Context context, final int pageNo, final int pageSize, final AlbumListener listener) {
        DataRequestThreadPool.submit(new Job() {

            AlbumList mAlbumList;

            @Override
            protected void run() {
                mAlbumList = getAllAlbumListSync(context, pageNo, pageSize);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetAlbumList(mAlbumList);
                }
            }
        });
    }

    /**
     * count is used as the page size and must be positive; no page number is sent.
     */
    public AlbumList getNewAlbumListSync(Context context, int count) {
        AlbumList result = new AlbumList();
        if (count <= 0) {
            result.setErrorCode(-904);
        } else {
            int page_size = PageSizeCalculator.calculate(count);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("page_size", String.valueOf(page_size));
            ApiRequest<AlbumList> apiRequest = new ApiRequest<AlbumList>();
            result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/plaza/recommendalbum?", params, result);
        }
        return result;
    }

    /**
     * Unlike the other list calls, it checks neither argument and sends pageSize as given, without
     * PageSizeCalculator.
     */
    public AlbumList getAllAlbumListSync(Context context, int pageNo, int pageSize) {
        AlbumList result = new AlbumList();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(pageSize));
        ApiRequest<AlbumList> apiRequest = new ApiRequest<AlbumList>();
        result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/plaza/recommendalbum?", params, result);
        return result;
    }

    /**
     * Uses the stored mContext rather than a caller's context. An empty id gets -904 without a
     * request.
     */
    private Album getAlbumImp(String albumId, boolean isLossless) {
        Album result = new Album();

        if (TextUtil.isEmpty(albumId)) {
            result.setErrorCode(-904);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("albumid", String.valueOf(albumId));
            if (isLossless) {
                params.put("lossless", "1");
            }
            ApiRequest<Album> apiRequest = new ApiRequest<Album>();
            result = apiRequest.request(mContext, "http://openapi.qianqian.com/rest/3.0/music/album/info?", params, result);
        }
        return result;
    }

    /**
     * Private and called only from getMusicList; it always requests the album without the lossless
     * flag.
     */
    private void getAlbumAsync(final String albumId, final AlbumListener listener) {
        DataRequestThreadPool.submit(new Job() {

            Album mAlbum;

            @Override
            protected void run() {
                mAlbum = getAlbumImp(albumId, false);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetAlbum(mAlbum);
                }
            }
        });
    }

}
