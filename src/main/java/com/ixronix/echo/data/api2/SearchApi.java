package com.ixronix.echo.data.api2;

import com.ixronix.echo.data.model2.BaseRequest;
import com.ixronix.echo.data.model2.ResponseListener;
import com.ixronix.echo.data.model2.search.RespHotKeywords;
import com.ixronix.echo.data.model2.search.RespSearchHint;
import com.ixronix.echo.data.model2.search.RespSearchList;
import com.ixronix.echo.data.model2.search.RespSearchRecommend;
import com.ixronix.echo.data.model2.search.RespSearchTvMv;
import com.ixronix.echo.data.model2.voice.RespVoices;
import com.ixronix.echo.utils.SignedParams;

/**
 * Search endpoints (the Volley form of ApiSearch): whole search, sounds, TV/MV, hot keywords and
 * input-box suggestions.
 */
public class SearchApi extends ApiClient {

    public SearchApi(String tag) {
        super(tag);
    }

    /**
     * Suggestions for what is typed in the search box.
     */
    public BaseRequest<RespSearchRecommend> getSearchRecommend(ResponseListener<RespSearchRecommend> listener,
                                                               String keyword) {
        return get(listener, RespSearchRecommend.class, "/search/input-box-recommend", SignedParams.of("keyword", keyword));
    }

    public BaseRequest<RespSearchRecommend> recommend(ResponseListener<RespSearchRecommend> listener, String keyword) {
        return getSearchRecommend(listener, keyword);
    }

    /**
     * The words shown in the search box of a tab.
     */
    public BaseRequest<RespSearchHint> getSearchHint(ResponseListener<RespSearchHint> listener, String tab) {
        return get(listener, RespSearchHint.class, "/search/search-words", SignedParams.of("tab", tab));
    }

    public BaseRequest<RespHotKeywords> getHotKeywords(ResponseListener<RespHotKeywords> listener, String version) {
        return get(listener, RespHotKeywords.class, "/search/hot-keywords", SignedParams.of("version", version));
    }

    public BaseRequest<RespHotKeywords> hotKeyWords(ResponseListener<RespHotKeywords> listener, String version) {
        return getHotKeywords(listener, version);
    }

    public BaseRequest<RespSearchList> searchAll(ResponseListener<RespSearchList> listener, SearchParams params) {
        SignedParams query = SignedParams.of("keyword", params.getKeyword(), "src", params.getSrc());
        addHot(query, params);
        return get(listener, RespSearchList.class, "/search/ensemble", query);
    }

    public BaseRequest<RespSearchTvMv> searchTvMv(ResponseListener listener, SearchParams params) {
        SignedParams query = SignedParams.of("keyword", params.getKeyword(), "page", params.getPage(),
                "src", params.getSrc());
        addHot(query, params);
        return get(listener, RespSearchTvMv.class, "/search/tv", query);
    }

    public BaseRequest<RespVoices> searchVoices(ResponseListener<RespVoices> listener, String keyword, int page) {
        return get(listener, RespVoices.class, "/search/sound", SignedParams.of("keyword", keyword, "page", page));
    }

    public BaseRequest<RespVoices> searchVoicesByName(ResponseListener<RespVoices> listener, String name, int page,
                                                      int limit) {
        return get(listener, RespVoices.class, "/search/sound",
                SignedParams.of("keyword", name, "page", page, "limit", limit));
    }

    private static void addHot(SignedParams query, SearchParams params) {
        if (params.getHotId() != null) {
            query.add("hot_id", params.getHotId());
            query.add("hot_version", params.getHotVersion());
            query.add("hot_type", params.getHotType());
        }
    }
}
