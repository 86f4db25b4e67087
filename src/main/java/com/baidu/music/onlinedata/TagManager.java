/*
 * Fetches the tag catalog and the songs under one tag from the online music API. Async entry
 * points submit a Job to DataRequestThreadPool. The Job's run step calls the matching synchronous
 * method and stores the result in a Job field, and onPostRun then passes that field to the
 * listener. The synchronous methods build a request map and let ApiRequest fill an empty model
 * object.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.MusicList;
import com.baidu.music.model.TagList;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TagManager extends BaseManager {
	private static volatile TagManager instance = null;

	private TagManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * 获取标签歌曲的数据接口，屏蔽底层逻辑
	 * 
	 */
	@Override
	public void getMusicList(final String id, final OnGetMusicListListener listener, final int pageSize, final int pageNo) {
        // The anonymous Job's field carries the result from run to onPostRun, so onPostRun depends
        // on run having completed first.
        DataRequestThreadPool.submit(new Job() {
            MusicList mMusicList;
            @SuppressWarnings("unchecked")
            @Override
            protected void run() {
                // The argument order is swapped relative to this method's signature: pageNo comes
                // before pageSize here.
                mMusicList = getMusicListSync(mContext, id, pageNo, pageSize);
            }
            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetMusicList((ArrayList<Music>) mMusicList.getItems());
                }
            }
            
        });
	}
	
	/**
	 * Same double-checked singleton as the other managers; the context from the first call is the
	 * one kept.
	 */
	public static TagManager getTagManagerInstance(Context context) {
		if (null != instance)
			return instance;

		synchronized (TagManager.class) {
			if (null == instance) {
				instance = new TagManager(context);
			}
		}

		return instance;
	}

	public void getTagListAsync(Context context, final TagListener listener) {
	    DataRequestThreadPool.submit(new Job() {
            TagList mTagList;
            @Override
            protected void run() {
                mTagList = getTagListSync(context);
            }
            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetTagList(mTagList);
                }
            }
	    });
	}

	/**
	 * 
	 * @param context
	 * @return
	 */
	public TagList getTagListSync(Context context) {
		// The empty TagList is passed as the object for ApiRequest to fill. No query parameters
		// are sent, so the whole catalog is requested.
		TagList dropDownText = new TagList();
		ApiRequest<TagList> requestor = new ApiRequest<TagList>();
		TagList entry = requestor.request(context,
				"http://openapi.qianqian.com/rest/3.0/music/tag/catalog?", null, dropDownText);
		return entry;
	}

	/**
	 * 获取标签歌曲同步方法
	 * 
	 * @param context
	 * @param tagName
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	private MusicList getMusicListSync(Context context, String tagName, int pageNo, int pageSize) {
		MusicList tagMusicList = new MusicList();
		// Bad input is rejected before any network call. An empty tag, pageNo -1 or pageSize 0
		// each return a list carrying error code -904.
		if (TextUtil.isEmpty(tagName) || pageNo < 0 || pageSize <= 0) {
		    tagMusicList.setErrorCode(-904);
		    return tagMusicList;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("tagname", String.valueOf(tagName));
		param.put("page_no", String.valueOf(pageNo));
		// The page size is sent unchanged. For example, pageNo 0 and pageSize 20 produce page_no
		// "0" and page_size "20".
		param.put("page_size", String.valueOf(pageSize));
		
		ApiRequest<MusicList> requestor = new ApiRequest<MusicList>();
		tagMusicList = requestor.request(context,
				"http://openapi.qianqian.com/rest/3.0/music/tag/songlist?", param, tagMusicList);
		
		return tagMusicList;
	}

	public interface TagListener {

		public void onGetTagList(TagList columns);
		
		public void onGetTagMusicList(MusicList MusicList);
	}
}
