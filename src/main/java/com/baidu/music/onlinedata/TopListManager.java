/*
 * Loads the chart catalog and the songs of one chart from the online music API. getMusicList
 * records the chart id for ad listening. It then runs getTopListMusicAsync, whose pooled Job calls
 * getTopListMusicSync in run and delivers the result in onPostRun. An adapter listener unwraps the
 * MusicList items for the generic music-list callback. getTopListAsync follows the same Job
 * pattern for the chart catalog.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TopListDescriptionList;
import com.baidu.music.model.TopLists;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TopListManager extends BaseManager {
    private static volatile TopListManager instance = null;
    /**
     * This private field hides any mContext inherited from BaseManager. The jobs in this class
     * read this copy, which the constructor sets.
     */
    private Context mContext;
    /**
     * Because the constructor is protected rather than private, subclasses can create instances
     * outside getTopListInstance.
     */
    protected TopListManager(Context mContext) {
        super(mContext);
        this.mContext = mContext;
    }

    /**
     * Double-checked locking on a volatile field: the unlocked read is the fast path, and the
     * locked recheck keeps racing first calls to a single instance.
     */
    public static TopListManager getTopListInstance(Context context) {
        if (null != instance)
            return instance;

        synchronized (TopListManager.class) {
            if (null == instance) {
                instance = new TopListManager(context);
            }
        }
        return instance;
    }
    
    /* 
     * (non-Javadoc)
     * @see com.baidu.music.onlinedata.BaseManager#setAdListenTypeAndId(java.lang.String, java.lang.String)
     */
    @Override
    public void setAdListenTypeAndId(String mAdListenType, String mAdListenId) {
        super.setAdListenTypeAndId(mAdListenType, mAdListenId);
    }

    /**
     * 新歌榜
     */
    public static final String EXTRA_TYPE_NEW_SONGS = "1";
    /**
     * 流行/热歌榜
     */
    public static final String EXTRA_TYPE_HOT_SONGS = "2";
    /**
     * Billboard榜
     */
    public static final String EXTRA_TYPE_BILLBOARD_SONGS = "8";
    /**
     * KTV榜
     */
    public static final String EXTRA_TYPE_KTV_SONGS = "6";
    /**
     * 自由纵横榜
     */
    public static final String EXTRA_TYPE_HEGEMONY_SONGS = "7";
    /**
     * 华语榜
     */
    public static final String EXTRA_TYPE_HITTO_CHINESE_SONGS = "18";
    /**
     * 上升最快西语榜
     */
    public static final String EXTRA_TYPE_UP_FAST_WESTEN_SONGS = "17";
    /**
     * 上升最快国语榜
     */
    public static final String EXTRA_TYPE_UP_FAST_CHINESE_SONGS = "16";
    /**
     * 电影原声榜
     */
    public static final String EXTRA_TYPE_FILM_SONGS = "14";
    /**
     * 民谣榜
     */
    public static final String EXTRA_TYPE_BALLADRY_SONGS = "13";
    /**
     * 爵士志
     */
    public static final String EXTRA_TYPE_JAZ_SONGS = "12";
    /**
     * 摇滚榜
     */
    public static final String EXTRA_TYPE_ROCK_SONGS = "11";

    @Override
    public void getMusicList(final String id, final OnGetMusicListListener listener, final int pageSize, final int pageNo) {
		// The chart id is recorded before the request is submitted, so it is set even if the fetch
		// fails.
		setAdListenTypeAndId("4", id);
		// The adapter implements all three TopListListener callbacks but acts only on
		// onGetTopListMusic, the only one that getTopListMusicAsync triggers.
		getTopListMusicAsync(id, pageNo, pageSize,new TopListListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onGetDescriptionList(
					TopListDescriptionList descriptionListEntries) {
			}

			@Override
			public void onGetTopList(TopLists topLists) {
			}

			@Override
			public void onGetTopListMusic(MusicList musicList) {
				// A null MusicList, or a missing outer listener, means no callback reaches the
				// caller.
				if(null != musicList) {
					List<Music> mMusicList = musicList.getItems();
					if(listener != null) {	
						listener.onGetMusicList((ArrayList<Music>) mMusicList);
					}
				}
			}

		});
    }
    
    /**
     * 
     * @param topListId
     * @param pageNo
     * @param pageSize
     * @param l
     */
    private void getTopListMusicAsync(final String topListId, final int pageNo, final int pageSize, final TopListListener l) {
        DataRequestThreadPool.submit(new Job() {
            MusicList mMusicList;
            @SuppressWarnings("unchecked")
            @Override
            protected void run() {
                // pageNo and pageSize are forwarded in that order, matching getTopListMusicSync's
                // signature rather than getMusicList's.
                mMusicList = getTopListMusicSync(mContext, topListId, pageNo, pageSize);
            }
    
            @Override
            protected void onPostRun() {
                if (l != null) {
                    l.onGetTopListMusic(mMusicList);
                }
            }
        });
    }

    /**
     * 按条件获取TopList歌曲列表数据
	 * 
     * @param context
     * @param topListId
     * @param pageNo
     * @param pageSize
     * @return
     */
    private MusicList getTopListMusicSync(Context context, String topListId, int pageNo, int pageSize) {
        MusicList musicList = new MusicList();
        // The type is set before validation, so even an error result still records which chart was
        // asked for.
        musicList.setType(topListId);
        // An empty id, negative pageNo or non-positive pageSize returns error code -904 without a
        // request. For example, pageNo -1 fails, while pageNo 0 with pageSize 1 passes.
        if(TextUtil.isEmpty(topListId) || pageNo < 0 || pageSize <= 0) {
            musicList.setErrorCode(-904);
            return musicList;
        }
        ApiRequest<MusicList> requestor = new ApiRequest<MusicList>();
        // The page_size sent is PageSizeCalculator's result, not the caller's value.
        int calPageSize = PageSizeCalculator.calculate(pageSize);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("type", topListId);
        param.put("page_no", String.valueOf(pageNo));
        param.put("page_size", String.valueOf(calPageSize));

        // ApiRequest fills the prepared list; whatever it returns replaces the local reference.
        musicList = requestor.request(context, "http://openapi.qianqian.com/rest/3.0/music/billboard/billlist?", param,musicList);
        
        return musicList;
    }

    /**
     * 异步获取榜单接口
     * 
     * @param context
     * @param l
     */
    public void getTopListAsync(final Context context, final TopListListener l) {
        // Same Job pattern as getTopListMusicAsync: run fetches the catalog and onPostRun hands
        // the field to the listener.
        DataRequestThreadPool.submit(new Job() {
            TopLists mTopLists;
            @Override
            protected void run() {
                mTopLists = getTopListSync(context);
            }
    
            @Override
            protected void onPostRun() {
                if (l != null) {
                    l.onGetTopList(mTopLists);
                }
            }
        });
    }
    
    /**
     * 同步获取榜单接口
     * 
     * @param context
     * @return
     */
	protected TopLists getTopListSync(Context context) {
		TopLists topLists = new TopLists();
		ApiRequest<TopLists> requestor = new ApiRequest<TopLists>();
		// No parameters are sent; the empty TopLists object is the target ApiRequest fills.
		TopLists mTopLists = requestor.request(context,
				"http://openapi.qianqian.com/rest/3.0/music/billboard/catalog?", null, topLists);
		return mTopLists;
	}

	public interface TopListListener {

		public void onGetTopList(TopLists topLists);

		public void onGetDescriptionList(TopListDescriptionList descriptionEntries);

		public void onGetTopListMusic(MusicList musicList);
	}
}
