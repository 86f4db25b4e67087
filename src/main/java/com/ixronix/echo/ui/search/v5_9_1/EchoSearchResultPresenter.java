/*
 * Loads search results for one EchoSearchResultFragment tab and reshapes the response into adapter
 * rows. loadData returns the cached list if there is one; otherwise it builds a per-request copy
 * of the params and calls the search API on an IO thread. The response is mapped on the main
 * thread by getListFromResp, which sends the highlight keys to the view and regroups the cover and
 * other tabs into labelled sections. It then adds a suggestion row on page 1 and tags the items.
 * resetCoverData records the last row of the first section in mSectionEnd, and
 * setResultForResultTag reads it. search() decides between a fresh refresh and loading the next
 * page by comparing query tags.
 */
package com.ixronix.echo.ui.search.v5_9_1;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseModel;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.EchoItemDecoration;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.LabelData;
import com.ixronix.echo.data.model2.huodong.MEvent;
import com.ixronix.echo.data.model2.topic.MTopic;
import com.ixronix.echo.data.model2.ugc.MCover;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.search.ApiSearch;
import com.ixronix.echo.data.retrofit.search.RespSearch;
import com.ixronix.echo.data.retrofit.search.SearchResult;
import com.ixronix.echo.db.VoiceDBHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EchoSearchResultPresenter extends ListPresenter<EchoSearchResultFragment, List> {

    /**
     * When true, debug, debug1 and the suggestion step add built-in sample rows in place of empty
     * server data.
     */
    boolean DEBUG = false;


    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public Observable<List> loadData() {
        return view().flatMap(new Func1<EchoSearchResultFragment, Observable<List>>() {
            @Override
            public Observable<List> call(EchoSearchResultFragment view) {
                SearchParams        params = setParams(view);
                // search(true) clears the cache before refreshing, so a refresh always reaches the
                // network. A non-null cache is returned as-is and skips getListFromResp.
                List<?>  cache  = mRequestResponseManager.getCache();
                if (cache == null) {
                    return ApiSearch.SearchRequests.searchWith(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .map(resp -> getListFromResp(params, resp));
                } else {
                    return Observable.just((List) cache);
                }
            }
        });
    }

    /**
     * Clones the fragment's params so the per-request title, page and size are not written into
     * the shared object. Page size is fixed at 10, the page comes from the request manager and the
     * start value from getSearchInfo. The "cover" tab sends total 0 in single page and 1 embedded.
     * "background_sound" always sends 1, and other tabs keep the cloned value.
     */
    private SearchParams setParams(EchoSearchResultFragment view) {
        boolean    isSinglePage    = view.isSinglePage();
        SearchFragment.SearchTab  searchTab       = view.getTab();
        SearchParams searchParam = null;
        try {
            searchParam = (SearchParams) view.getSearchParam().getParam().clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        searchParam.setTitle(searchTab.type);
        searchParam.setStart(view.getSearchInfo());
        searchParam.setPageSize(10);
        searchParam.setPage(mRequestResponseManager.getPage());
        switch (searchTab.type) {
            case "cover":
                searchParam.setTotal(isSinglePage ? 0 : 1);
                break;
            case "background_sound":
                searchParam.setTotal(1);
                break;
        }
        return searchParam;
    }


    protected List getListFromResp(SearchParams params, RespSearch searchRequest) {
        // The order matters. Cover and other data are rebuilt first, then the suggestion row goes
        // in at index 0 so it sits above any sections. Tagging runs last, over the final list.
        SearchResult searchResult = (SearchResult) searchRequest.getResult();
        setKeys(searchResult.getKeys());
        resetCoverData(searchResult);
        resetSoundSuggestData(params, searchResult);
        setResultForResultTag(searchResult.getData());
        return searchResult.getData();
    }

    /**
     * Tags each BaseModel with FOR_RESULT when the params report load-more, and clears the tag
     * otherwise. The section-end item is skipped so its size tag survives.
     */
    private void setResultForResultTag(ArrayList data) {
        for (Object o : data) {
            if (o instanceof BaseModel && o != mSectionEnd) {
                ((BaseModel) o).setExtraTag(getView().getSearchParam().getParam().isLoadMore() ? FOR_RESULT : null);
            }

        }

    }

    /**
     * Marker stored as an item's extra tag by setResultForResultTag.
     */
    public final static Serializable FOR_RESULT = "FOR_RESULT";

    /**
     * Last item of the first section (accompany or topic) in the latest response. It is cleared at
     * the start of each resetCoverData.
     */
    private Object mSectionEnd;

    private void resetSoundSuggestData(SearchParams params, SearchResult searchRequest) {
        // With no suggestions, a non-debug "sound" tab still gets an empty list so a suggestion
        // row is built; every other tab returns without one.
        if (CollectionUtils.isEmpty(searchRequest.getSuggest())) {
            if(DEBUG){
                ArrayList<String> strings=new ArrayList<>();
                strings.add("周杰伦0");
                strings.add("周杰伦1");
                strings.add("周杰伦2");
                searchRequest.setSuggest(strings);
            }else {
                if("sound".equals(getView().getTab().type)){
                    if (searchRequest.getSuggest()==null) {
                        searchRequest.setSuggest(new ArrayList<>());
                    }
                }else {
                    return;
                }

            }

        }
        // Only the first page gets the suggestion row, so loading more never repeats it.
        // showContainIntro is on only for the "sound" tab.
        if (params.getPage() == 1) {
            SearchSuggest.SuggestData build = SearchSuggest.SuggestData.build(searchRequest.getSuggest());
            EchoSearchResultFragment view = getView();
            if (view != null) {
                SearchFragment.SearchTab tab  = view.getTab();
                build.showContainIntro = "sound".equals(tab.type);
            }
            searchRequest.getData().add(0, build);
        }
    }

    private void resetCoverData(SearchResult searchRequest) {
        mSectionEnd = null;
        // For "cover" the rows become: accompany label, the accompany items, a cover label (left
        // out in single page), then the covers. For example, 2 accompany items and 3 covers
        // embedded give 7 rows. "other" builds a topic section and an event section the same way.
        // The label texts are the ones the fragment's onClick(LabelData) matches.
        if ("cover".equals(getView().getTab().type)) {
            ArrayList<Object> coverList = new ArrayList<>();
            debug(searchRequest);
            if (CollectionUtils.isNotEmpty(searchRequest.getAccompany())) {
                LabelData labelData = new LabelData();
                labelData.leftText = getString(R.string.search_accompany_label);
                coverList.add(labelData);
                coverList.addAll(searchRequest.getAccompany());
                // The first section's last item gets a Gray10ItemSize tag, so the decoration draws
                // its own size after it.
                mSectionEnd = searchRequest.getAccompany().get(CollectionUtils.size(searchRequest.getAccompany()) - 1);
                ((BaseModel) mSectionEnd).setExtraTag(new Gray10ItemSize());
            }
            if (CollectionUtils.isNotEmpty(searchRequest.getCover())) {
                if (!getView().isSinglePage()) {
                    LabelData labelData11 = new LabelData();
                    labelData11.leftText = getString(R.string.search_cover_label);
                    coverList.add(labelData11);
                }
                coverList.addAll(searchRequest.getCover());
            }
            searchRequest.setData(coverList);
        }else if("other".equals(getView().getTab().type)){
            ArrayList<Object> coverList = new ArrayList<>();
            debug1(searchRequest);
            if (CollectionUtils.isNotEmpty(searchRequest.getTopic())) {
                LabelData labelData = new LabelData();
                labelData.leftText = getString(R.string.search_topic_label);
                coverList.add(labelData);
                coverList.addAll(searchRequest.getTopic());
                mSectionEnd = searchRequest.getTopic().get(CollectionUtils.size(searchRequest.getTopic()) - 1);
                ((BaseModel) mSectionEnd).setExtraTag(new Gray10ItemSize());
            }
            if (CollectionUtils.isNotEmpty(searchRequest.getEvent())) {
                LabelData labelData11 = new LabelData();
                labelData11.leftText = getString(R.string.search_event_label);
                coverList.add(labelData11);
                coverList.addAll(searchRequest.getEvent());
            }
            searchRequest.setData(coverList);
        }

    }

    private void debug1(SearchResult searchRequest) {
        if (DEBUG){
            if (CollectionUtils.isEmpty(searchRequest.getTopic())) {
                searchRequest.setTopic(new ArrayList<>());
            }
            if (CollectionUtils.isEmpty(searchRequest.getEvent())) {
                searchRequest.setEvent(new ArrayList<>());
            }
            for (int i = 0; i < 10; i++) {
                MTopic topic = new MTopic();
                topic.setName("最后的钟声响起 " + i);
                topic.setImg_url("http://images.example/bc/photo/ffe62fbb593af5912cd19be8a8d476e3.png");
                searchRequest.getTopic().add(topic);

                MEvent event = new MEvent();
                event.setTitle("最后的钟声响起 " + i);
                event.setPic("http://images.example/bc/photo/ffe62fbb593af5912cd19be8a8d476e3.png");
                searchRequest.getEvent().add(event);
            }
        }
    }

    private void debug(SearchResult searchRequest) {
        if (DEBUG){
            if (CollectionUtils.isEmpty(searchRequest.getAccompany())) {
                searchRequest.setAccompany(new ArrayList<>());
            }
            if (CollectionUtils.isEmpty(searchRequest.getCover())) {
                searchRequest.setCover(new ArrayList<>());
            }
            for (int i = 0; i < 10; i++) {
                MCover cover = new MCover();
                cover.setName("最后的钟声响起 " + i);
                cover.setIcon("http://images.example/bc/photo/ffe62fbb593af5912cd19be8a8d476e3.png");
                searchRequest.getAccompany().add(cover);

                List<MVoiceDetails> list = VoiceDBHelper.getInstance().getList(1, 0);
                if (list != null) {
                    searchRequest.getCover().addAll(list);
                }
            }
        }
    }

    private void setKeys(ArrayList<String> strings) {
        // Sends the keys from the response to the view's highlighter, so result rows can mark the
        // matched words.
        doWhenUseView(view -> view.getHighLight().getHelper().setKeywords(strings));
    }

    public void search(String tag, PtrEchoFrameLayout echoFrameLayout, boolean isRefresh) {
        // A refresh stores the new tag, drops the cache and starts the pull-to-refresh. A
        // load-more whose tag differs from the stored one becomes a refresh, so a new query's
        // pages are not added to the old list. Otherwise the next page loads.
        if (isRefresh) {
            mRequestResponseManager.setTag(tag);
            mRequestResponseManager.clearCache();
            echoFrameLayout.autoRefresh();
        } else {
            if (!mRequestResponseManager.getTag().equals(tag)) {
                mRequestResponseManager.setTag(tag);
                echoFrameLayout.autoRefresh();
                return;
            }
            startLoadData();
        }


    }

    @Override
    protected boolean saveRRManager() {
        // The request manager is kept only for a single-page fragment; a missing view returns
        // false.
        return getView() != null && getView().isSinglePage();
    }

    /**
     * Item size with zero side margins and the screen height as its size. It is Serializable
     * because it is stored as an item's extra tag, the same place FOR_RESULT, a Serializable,
     * goes.
     */
    private static class Gray10ItemSize implements EchoItemDecoration.ItemSize, java.io.Serializable {
        @Override
        public int marginLeft() {
            return 0;
        }

        @Override
        public int marginRight() {
            return 0;
        }

        @Override
        public int itemSize() {

            return AppConfig.screenHeight;
        }
    }
}
