/*
 * Runs merged searches over songs, albums and artists, and fetches keyword suggestions, from
 * remote REST endpoints. searchMergeMusic validates its input, records the query through
 * OnlineConfigLoader, and then requests one page using VALID_TIME as its cache time;
 * getSearchSuggestion sends only the query. Each has an async wrapper that runs it in a Job
 * submitted to DataRequestThreadPool and hands the result to a SearchListener. One instance of the
 * manager is shared through a static field.
 */
package com.baidu.music.onlinedata;

import android.content.Context;

import com.baidu.music.core.ApiRequest;
import com.baidu.music.core.PageSizeCalculator;
import com.baidu.music.log.OnlineConfigLoader;
import com.baidu.music.manager.DataRequestThreadPool;
import com.baidu.music.manager.Job;
import com.baidu.music.model.MergeSearchResult;
import com.baidu.music.model.SearchSuggestion;
import com.baidu.utils.TextUtil;

import java.util.HashMap;

/**
 * 百度音乐搜索管理类 提供歌曲，艺术家，专辑的搜索服务，支持搜索关键字联想能力
 * 
 */
public class SearchManager extends BaseManager {

    /**
     * 30 * 60 * 1000 = 1,800,000, the cache-time argument for merge searches: thirty minutes if
     * read in milliseconds, like the one-second constants of the other managers.
     */
    private static final long VALID_TIME = 30 * 60 * 1000;
    private static volatile SearchManager instance = null;
    private Context mContext;
    /**
     * Loader whose record method receives each query that passes the input check in
     * searchMergeMusic.
     */
    private OnlineConfigLoader mOnlineDataLog;

    /**
     * Double-checked lazy singleton guarded by the class lock; only the first caller's Context is
     * kept.
     */
    public static SearchManager getSearchManagerInstance(Context context) {
        if (instance != null) {
            return instance;
        } else {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager(context);
                }
            }
            return instance;
        }
    }

    private SearchManager(Context mContext) {
        super(mContext);
        this.mContext = mContext;
        // The loader is obtained with the first caller's Context, like the instance itself.
        mOnlineDataLog = OnlineConfigLoader.getInstance(mContext);
    }

    /**
     * Delegates unchanged to BaseManager and stays protected here.
     */
    @Override
    protected void setAdListenTypeAndId(String type, String id) {
        super.setAdListenTypeAndId(type, id);
    }

    /**
     * search music, album, artist. merge search. merged music, album and
     * artist
     * 
     * @param query , key word
     * @param page_no , begins from 0
     * @param page_size , number of songs to return
     * @see MergeSearchResult
     */
    public MergeSearchResult searchMergeMusic(String query, int page_no,
            int page_size, int type) {
        MergeSearchResult result = new MergeSearchResult();

        // An empty query, a negative page_no or a page_size below 1 returns -904 without recording
        // or requesting; e.g. ("", 0, 10) fails on the query alone.
        if (!TextUtil.isEmpty(query) && page_no >= 0 && page_size > 0) {
            // Recording happens before the request, so a query is recorded even if the request
            // then fails.
            mOnlineDataLog.record(query);
            int paging = 0;
            paging = PageSizeCalculator.calculate(page_size);
            HashMap<String, String> params = new HashMap<String, String>();
            // These keys carry a leading '&', unlike the bare key in getSearchSuggestion; they go
            // to ApiRequest exactly as written.
            params.put("&query", query);
            params.put("&page_no", String.valueOf(page_no));
            params.put("&page_size", String.valueOf(paging));
            params.put("&type", String.valueOf(type));
            // isNew is always sent as "0", while type is sent as given, with no range check.
            params.put("&isNew", "0");

            result = new ApiRequest<MergeSearchResult>().request(mContext,
                    "http://openapi.qianqian.com/rest/3.0/music/search/merge?",
                    params, result, VALID_TIME);
        } else {
            result.setErrorCode(-904);
        }
        return result;
    }

    /**
     * @see #searchMergeMusic(String, int, int, int)
     * @param listener
     */
    public void searchMusicAsync(final String keyword, final int page_no,
            final int page_size, final SearchListener listener, final int type) {
        // run performs the merged search, and onPostRun passes the result, including any -904
        // rejection, to onSearchMusic.
        Job request = new Job() {
            MergeSearchResult mSearchResult;

            @Override
            protected void run() {
                mSearchResult = searchMergeMusic(keyword, page_no, page_size,
                        type);
            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onSearchMusic(mSearchResult);
                }
            }
        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * bind list with search suggestion keyword
     * 
     * @param query
     * @return {@link SearchSuggestion}
     */
    public SearchSuggestion getSearchSuggestion(String query) {
        SearchSuggestion result = new SearchSuggestion();
        // An empty query returns -904 without a request.
        if (TextUtil.isEmpty(query)) {
            result.setErrorCode(-904);
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("query", query);

            // Uses the request overload without a cache-time argument, unlike searchMergeMusic.
            result = new ApiRequest<SearchSuggestion>()
                    .request(mContext,
                            "http://openapi.qianqian.com/rest/3.0/music/search/suggestion?",
                            params, result);
        }
        return result;
    }

    /**
     * @see #getSearchSuggestion(String)
     * @param listener
     */
    public void getSearchSuggestionAsync(final String keyword,
            final SearchListener listener) {
        // run fetches suggestions for the keyword, and onPostRun passes them to
        // onGetSearchSuggestion.
        Job request = new Job() {
            SearchSuggestion mSearchSuggestion;

            @Override
            protected void run() {

                mSearchSuggestion = getSearchSuggestion(keyword);

            }

            @Override
            protected void onPostRun() {
                if (listener != null) {
                    listener.onGetSearchSuggestion(mSearchSuggestion);
                }
            }
        };
        DataRequestThreadPool.submit(request);
    }

    /**
     * callback for music search.
     * 
     * @see MergeSearchResult, SearchSuggestion
     * 
     */
    public static interface SearchListener {

        /**
         * Merge search callback
         * 
         * @see MergeSearchResult
         */
        public void onSearchMusic(MergeSearchResult searchInfo);

        /**
         * related keyword callback
         * 
         * @see SearchSuggestion
         */
        public void onGetSearchSuggestion(SearchSuggestion searchSuggestion);
    }
}
