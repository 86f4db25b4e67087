/*
 * Fetches artist data from a web API: artist info, song lists, album lists and a filtered artist
 * directory. Each request builds a parameter map and goes through ApiRequest; where input is
 * checked, invalid values get error code -904 instead of a request. The async variants run these
 * as Jobs on DataRequestThreadPool and deliver through one ArtistListener callback, and two of
 * them also return the Job. A lazily created shared instance holds the context used by the private
 * song list path, and getMusicList converts the song list into the OnGetMusicListListener form.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.AlbumList;
import com.baidu.music.model.Artist;
import com.baidu.music.model.ArtistList;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ArtistManager extends BaseManager {

    /**
     * Each async method calls only one of these. The adapter inside getMusicList implements only
     * onGetArtistMusicList.
     */
    public static interface ArtistListener {
        public void onGetHotArtistList(ArtistList artistList);

        public void onGetArtistMusicList(MusicList musicList);

        public void onGetArtistAlbumList(AlbumList mAlbumList);

        public void onGetArtist(Artist artist);

        public void onGetArtistInArea(ArtistList artArea);
    }

    /**
     * volatile so that the unlocked read in getArtistManagerInstance sees a fully constructed
     * object.
     */
    private static volatile ArtistManager instance;

    private ArtistManager(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Double-checked locking as in AlbumManager: the context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static ArtistManager getArtistManagerInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (ArtistManager.class) {
            if (instance == null) {
                instance = new ArtistManager(context);
            }
        }
        return instance;
    }

    @Override
    public void setAdListenTypeAndId(String type, String id) {
        super.setAdListenTypeAndId(type, id);
    }

    @Override
    public void getMusicList(String id, OnGetMusicListListener listener, int pageSize, int pageNo) {
        // The ad event is recorded with type "1" before the request is submitted. The override
        // takes pageSize before pageNo and forwards them in the callee's pageNo, pageSize order.
        setAdListenTypeAndId("1", "" + id);
        getArtistMusicListAsync(id, pageNo, pageSize, new ArtistListener() {

            @Override
            public void onGetHotArtistList(ArtistList artistList) {
            }

            @Override
            public void onGetArtistMusicList(MusicList mMusicList) {
                // A null list is dropped without telling the listener; a list carrying an error
                // code is reported through onGetFailed.
                if (mMusicList != null) {
                    ArrayList<Music> mMusic = (ArrayList<Music>) mMusicList.getItems();
                    if (listener != null) {
                        if (mMusicList.isAvailable()) {
                            listener.onGetMusicList(mMusic);
                        } else {
                            listener.onGetFailed(mMusicList.getErrorCode());
                        }
                    }
                }
            }

            @Override
            public void onGetArtistAlbumList(AlbumList mAlbumList) {
            }

            @Override
            public void onGetArtist(Artist artist) {
            }

            @Override
            public void onGetArtistInArea(ArtistList artArea) {
            }
        });
    }

    /**
     * 按地区、性别和首字母分页查询音乐人
     */
    public void getArtistListInArea(final Context context, final int pageNo, final int pageSize, final String sex, final String area, final String abc,
                                    final ArtistListener listener) {
        // Results go to onGetArtistInArea, and no input checks run before the request.
        DataRequestThreadPool.submit(new Job() {

            ArtistList artArea;

            @Override
            protected void run() {
                artArea = getArtistListSync(context, pageNo, pageSize, sex, area, abc);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistInArea(artArea);
                }
            }
        });
    }

    /**
     * Neither page value is validated. Empty abc, area or sex values are left out of the map
     * rather than sent blank, and order is always "1". For example, with only sex set, the request
     * carries page_no, page_size, sex and order.
     */
    private ArtistList getArtistListSync(Context context, int pageNo, int pageSize, String sex, String area, String abc) {
        ArtistList result = new ArtistList();
        int page_size = PageSizeCalculator.calculate(pageSize);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page_no", String.valueOf(pageNo));
        params.put("page_size", String.valueOf(page_size));
        if (!TextUtil.isEmpty(abc)) {
            params.put("abc", abc);
        }
        if (!TextUtil.isEmpty(area)) {
            params.put("area", area);
        }
        if (!TextUtil.isEmpty(sex)) {
            params.put("sex", sex);
        }

        params.put("order", "1");

        ApiRequest<ArtistList> apiRequest = new ApiRequest<ArtistList>();
        result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/artist/artistlist?", params, result);
        return result;
    }

    /**
     * 分页获取歌手的专辑列表
     */
    public void getArtistAlbumListAsync(final Context context, final int artistId, final int pageNo, final int pageSize, final ArtistListener listener) {
        DataRequestThreadPool.submit(new Job() {
            AlbumList mAlbumList;

            @Override
            protected void run() {
                mAlbumList = getArtistAlbumListSync(context, artistId, pageNo, pageSize);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistAlbumList(mAlbumList);
                }
            }
        });
    }

    /**
     * Same page checks as the album list: pageNo must be 0 or more and pageSize positive, or -904
     * is returned without a request.
     */
    public AlbumList getArtistAlbumListSync(Context context, int artistId, int pageNo, int pageSize) {
        AlbumList result = new AlbumList();
        if (pageNo >= 0 && pageSize > 0) {
            int page_size = PageSizeCalculator.calculate(pageSize);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("artistid", String.valueOf(artistId));
            params.put("page_no", String.valueOf(pageNo));
            params.put("page_size", String.valueOf(page_size));
            ApiRequest<AlbumList> apiRequest = new ApiRequest<AlbumList>();
            result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/artist/albumlist?", params, result);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    /**
     * Private and called only from getMusicList. It uses the shared instance's mContext and always
     * asks for songs without the lossless flag.
     */
    private void getArtistMusicListAsync(final String artistId, final int pageNo, final int pageSize, final ArtistListener listener) {
        DataRequestThreadPool.submit(new Job() {
            MusicList mMusicList;

            @Override
            protected void run() {
                mMusicList = getArtistMusicListImp(mContext, artistId, pageNo, pageSize, false);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistMusicList(mMusicList);
                }
            }
        });
    }

    /**
     * Asks for lossless songs using the caller's context and returns the same Job that was
     * submitted, so the caller holds a reference to the pending request.
     */
    public Job getArtistLosslessMusicListAsync(final Context context, final String artistId, final int pageNo, final int pageSize, final ArtistListener listener) {
        Job j = new Job() {
            MusicList mMusicList;

            @Override
            protected void run() {
                mMusicList = getArtistMusicListImp(context, artistId, pageNo, pageSize, true);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtistMusicList(mMusicList);
                }
            }
        };
        DataRequestThreadPool.submit(j);
        return j;
    }

    /**
     * Page values are checked as in the album list. artistId is put into the map as given, without
     * an emptiness check.
     */
    private MusicList getArtistMusicListImp(Context context, String artistId, int pageNo, int pageSize, boolean isLossless) {
        MusicList result = new MusicList();
        if (pageNo >= 0 && pageSize > 0) {
            int page_size = PageSizeCalculator.calculate(pageSize);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("artistid", artistId);
            params.put("page_no", String.valueOf(pageNo));
            params.put("page_size", String.valueOf(page_size));
            if (isLossless) {
                params.put("lossless", "1");
            }
            ApiRequest<MusicList> apiRequest = new ApiRequest<MusicList>();
            result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/artist/songlist?", params, result);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    /**
     * Returns the submitted Job, like getArtistLosslessMusicListAsync, and reports through
     * onGetArtist.
     */
    public Job getArtistAsync(final Context context, final int artistId, final ArtistListener listener) {
        Job j = new Job() {
            Artist mArtist;

            @Override
            protected void run() {
                mArtist = getArtistSync(context, artistId);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetArtist(mArtist);
                }
            }
        };
        DataRequestThreadPool.submit(j);
        return j;
    }

    /**
     * Only a negative id is rejected with -904, so an id of 0 is still sent.
     */
    public Artist getArtistSync(Context context, int artistId) {
        Artist result = new Artist();
        if (artistId < 0) {
            result.setErrorCode(-904);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("artistid", String.valueOf(artistId));
            ApiRequest<Artist> apiRequest = new ApiRequest<Artist>();
            result = apiRequest.request(context, "http://openapi.qianqian.com/rest/3.0/music/artist/info?", params, result);
        }
        return result;
    }

}
