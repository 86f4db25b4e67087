/*
 * Reads official song collections from the online music API: a paged list of collections, and the
 * songs of one collection identified by a code. Async methods submit a Job to
 * DataRequestThreadPool. Its run step calls a synchronous method and stores the result in a Job
 * field, and its onPostRun step passes that field to a listener. getMusicList also records the
 * code for ad listening before fetching.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.Music;
import com.baidu.music.model.Topic;
import com.baidu.music.model.TopicList;
import com.baidu.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicManager extends BaseManager {
	
	private static volatile TopicManager instance = null;

	/**
	 * Because the constructor is protected, subclasses can bypass getTopicManagerInstance and
	 * build separate instances.
	 */
	protected TopicManager(Context mContext) {
		super(mContext);
		this.mContext = mContext;
	}

	/**
	 * Double-checked locking: the locked recheck keeps concurrent first calls from creating two
	 * managers; later calls reuse the first context.
	 */
	public static TopicManager getTopicManagerInstance(Context context) {
		if (null != instance)
			return instance;

		synchronized (TopicManager.class) {
			if (null == instance) {
				instance = new TopicManager(context);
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
	 * 根据榜单id获取榜单歌曲
	 * @param id
	 * @param listener
	 */
    @Override
    public void getMusicList(final String id, final OnGetMusicListListener listener) {
		// The collection code is recorded before the fetch is submitted.
		setAdListenTypeAndId("5", id);
		DataRequestThreadPool.submit(new Job() {
			Topic mTopic;
			@Override
			protected void run() {
				// The id passed in is sent as the "code" parameter of the collection's song
				// request.
				mTopic = getTopicSync(mContext, id);
			}
			@Override
			protected void onPostRun() {
				if (null != listener) {
					@SuppressWarnings("unchecked")
					ArrayList<Music> mMusicList = (ArrayList<Music>) mTopic.mItems;
					if(listener != null) {	
						listener.onGetMusicList(mMusicList);
					}
				}
			}
		});
    }

	/**
	 * 获取专辑榜单列表
	 * 
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getTopicListAsync(final Context context, final int pageNo,
			final int pageSize, final TopicListener listener) {
		DataRequestThreadPool.submit(new Job() {
			TopicList mTopicList;

			@Override
			protected void run() {
				// The result is held in the Job field until onPostRun delivers it.
				mTopicList = getTopicListSync(context, pageNo, pageSize);
			}

			@Override
			protected void onPostRun() {
				if (listener != null) {
					listener.onGetTopicList(mTopicList);
				}
			}
		});
	}

	/**
	 * 获取专辑榜单列表
	 * 
	 * @param context
	 * @param pageNo
	 * @param pageSize
	 */
	public TopicList getTopicListSync(Context context, int pageNo, int pageSize) {
		TopicList TopicList = new TopicList();
		// Unlike the tag and chart lookups, no id is needed here, so only the paging values are
		// checked. For example, pageNo -1 or pageSize 0 returns error code -904 without a request.
		if(pageNo < 0 || pageSize <= 0) {
		    TopicList.setErrorCode(-904);
			return TopicList;
		}
		// page_size carries PageSizeCalculator's adjusted value rather than the raw pageSize.
		int calPageSize = PageSizeCalculator.calculate(pageSize);
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("page_no", String.valueOf(pageNo));
		param.put("page_size", String.valueOf(calPageSize));
		ApiRequest<TopicList> requestor = new ApiRequest<TopicList>();
		TopicList mTopicList = requestor.request(
				context, "http://openapi.qianqian.com/rest/3.0/music/officialdiy/diylist?",
				param, TopicList);
		return mTopicList;
	}

	/**
	 * 获取某一个专辑榜单歌曲列表
	 * 
	 * @param context
	 * @param code
	 */
	private Topic getTopicSync(Context context, String code) {
		Topic mTopicSong = new Topic();
		// An empty code returns a Topic with error code -904 and skips the request.
		if(TextUtil.isEmpty(code)) {
		    mTopicSong.setErrorCode(-904);
			return mTopicSong;
		}
		HashMap<String, String> param = new HashMap<String, String>();
		param.put("code", code);

		ApiRequest<Topic> requestor = new ApiRequest<Topic>();
		// ApiRequest fills the prepared Topic, and its return value replaces the local reference.
		mTopicSong = requestor.request(context,
				"http://openapi.qianqian.com/rest/3.0/music/officialdiy/songlist?", param,
				mTopicSong);

		return mTopicSong;
	}

	public interface TopicListener {

		public void onGetTopic(Topic topic);

		public void onGetTopicList(TopicList topicList);

	}
}
