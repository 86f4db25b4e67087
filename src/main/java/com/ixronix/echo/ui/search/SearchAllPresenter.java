/*
 * Loads search data for SearchAllFragment over Retrofit and RxJava and hands each result to the
 * view once view() supplies one. Hot keywords, typed hints, the combined "all" search and the
 * paged list search each map the response to its result, apply the network schedulers and render
 * through a view callback; their error handlers do nothing. mSearchSubscription is shared by hot
 * keywords, searchAll and search, and cancel() ends it before searchAll or search starts. Hints
 * use their own subscription plus a 10-entry LRU cache keyed by the hint text. Each subscription
 * is handed to add for the base presenter to keep.
 */
package com.ixronix.echo.ui.search;

import android.support.v4.util.LruCache;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.echo.data.api2.SearchParams;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.search.HotKeywordResult;
import com.ixronix.echo.data.model2.search.SearchRecommendResult;
import com.ixronix.echo.data.retrofit.search.ApiSearch;
import com.ixronix.echo.data.retrofit.search.RespKuyinSearch;
import com.ixronix.echo.data.retrofit.search.SearchResult;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.functions.Func2;

public class SearchAllPresenter extends BasePresenter<SearchAllFragment> {
    private Subscription              mHintSubscription;
    private Subscription                  mSearchSubscription;
    /**
     * Holds at most 10 hint results; it is filled only in setHints and only when a view is
     * present.
     */
    private LruCache<String, SearchRecommendResult> mSearchRecommendCache = new LruCache<>(10);

    private void cancel() {
        if (mSearchSubscription != null && !mSearchSubscription.isUnsubscribed()) {
            mSearchSubscription.unsubscribe();
        }
    }

    private ApiSearch getApi() {
        return RetrofitApi.create2(ApiSearch.class);
    }

    private void setHotKeywords(HotKeywordResult result) {
        // Nothing is rendered for a null result or an empty keyword list.
        if (result == null || !CollectionUtils.isNotEmpty(result.getData())) return;
        view().subscribe(view -> {
            if (view == null) return;
            view.renderHot(result);

        });
    }

    public void getHotKeywords(String keyword) {
        // Hot keywords are only requested for a logged-in account.
        if (!AccountManager.isLoggedIn()){
            return;
        }
        // Stored in the shared search subscription, so a later searchAll or search cancels this
        // request too.
        add(mSearchSubscription = getApi().getHotKeywords(keyword)
            .map(respHotKeywords -> {
                if (respHotKeywords != null) return respHotKeywords.getResult();
                return null;
            })
            .compose(RxFunctions.<HotKeywordResult>applyNetSchedulers())
            .subscribe(result -> setHotKeywords(result), e -> {

            }));
    }

    private void setHints(String key, SearchRecommendResult result) {
        if (result == null) return;
        view().subscribe(view -> {
            if (view == null) return;
            // Caching happens inside the view callback, so results that arrive with no view are
            // not cached; a cache hit is put again, which marks it as most recently used.
            mSearchRecommendCache.put(key, result);
            view.renderHint(key, result);
        });
    }

    public void getHint(String key) {
        // Cancelling first means only the latest key's request can still render.
        cancelGetHint();
        // A cached result is rendered straight away and no network call is made.
        SearchRecommendResult cache = mSearchRecommendCache.get(key);
        if (cache != null) {
            setHints(key, cache);
            return;
        }

        add(mHintSubscription = getApi().recommend(key)
            .map(respSearchRecommend -> {
                if (respSearchRecommend != null) return respSearchRecommend.getResult();
                return null;
            })
            .compose(RxFunctions.<SearchRecommendResult>applyNetSchedulers())
            .subscribe(result -> {
                // Drops the result if cancelGetHint has already unsubscribed the hint request.
                if (mHintSubscription!=null && mHintSubscription.isUnsubscribed()) {
                    return;
                }
                setHints(key, result);
            }, e -> {

            }));
    }

    public void cancelGetHint() {
        if (mHintSubscription != null && !mHintSubscription.isUnsubscribed()) {
            mHintSubscription.unsubscribe();
        }
    }

    private void setAllResult(SearchResult result) {
        view().subscribe(view -> {
            if (view == null) return;
            view.renderAll(result);

        });
    }

    public void searchAll(String params, int searchType, String params2, String params3, String params4) {
        cancel();

        // Overseas builds run only the main search; other builds combine it with the ringback
        // music search. In both, hideProgress is scheduled on the main thread after the stream
        // ends, on success or error.
        if (LanguageManager.isOverseasApp()){
            mSearchSubscription = getApi().searchAll(params, searchType, params2, params3, params4)
                    .map(respSearchList -> {
                        if (respSearchList != null) return respSearchList.getResult();
                        return null;
                    })
                    .compose(RxFunctions.<SearchResult>applyNetSchedulers())
                    .doAfterTerminate(() -> AndroidSchedulers.mainThread().createWorker().schedule(this::hideProgress))
                    .subscribe(result -> setAllResult(result), e -> {

                    });
        } else {
            // combineLatest emits only after both sources have emitted. Errors from the ringback
            // search become null through onErrorReturn, so they do not fail the combined result;
            // errors from the main search still do.
            mSearchSubscription = Observable.combineLatest(getApi().searchAll(params, searchType, params2, params3, params4)
                .map(respSearchList -> {
                    if (respSearchList != null) return respSearchList.getResult();
                    return null;
                }),getApi().searchKuyin(params,0,3)
                .map(new Func1<RespKuyinSearch, ArrayList<RespKuyinSearch.MKuyinMusic>>() {
                    @Override
                    public ArrayList<RespKuyinSearch.MKuyinMusic> call(RespKuyinSearch respKuyinSearch) {
                        return extractKuyinMusic(respKuyinSearch);
                    }

                    public ArrayList<RespKuyinSearch.MKuyinMusic> extractKuyinMusic(RespKuyinSearch respKuyinSearch){
                        // Returns null when the response, its result or its data list is null or
                        // empty, so the combined result then carries no ringback list.
                        if(respKuyinSearch==null||respKuyinSearch.getResult()==null|| !CollectionUtils.isNotEmpty(respKuyinSearch.getResult().data)){
                            return null;
                        }
                        return respKuyinSearch.getResult().data;
                    }

                }).onErrorReturn(e -> null),new Func2<SearchResult, ArrayList<RespKuyinSearch.MKuyinMusic>, SearchResult>() {
                    @Override
                    public SearchResult call(SearchResult searchResult, ArrayList<RespKuyinSearch.MKuyinMusic> ringback_music) {
                        // A null main result is replaced by an empty one so that the ringback list
                        // can still be attached and rendered.
                        if(searchResult==null){
                            searchResult=new SearchResult();
                        }
                        searchResult.ringback_music=ringback_music;
                        return searchResult;
                    }
                })
                .compose(RxFunctions.<SearchResult>applyNetSchedulers())
                .doAfterTerminate(() -> AndroidSchedulers.mainThread().createWorker().schedule(this::hideProgress))
                .subscribe(result -> setAllResult(result), e -> {

                });
        }

        // searchAll cancels an earlier search first; each subscription is also kept until the
        // presenter is destroyed.
        add(mSearchSubscription);
    }

    private void setList(SearchResult result, int page) {
        view().subscribe(view -> {
            if (view == null) return;
            view.renderList(result, page);

        });
    }

    public void search(SearchParams param) {
        cancel();

        // The requested page is captured so renderList receives the page that this response
        // belongs to.
        int page = param.getPage();
        Observable<SearchResult> result = ApiSearch.SearchRequests.searchWith(param)
                .map(search -> (SearchResult) search.getResult())
                .compose(RxFunctions.<SearchResult>applyNetSchedulers())
                .doAfterTerminate(() -> AndroidSchedulers.mainThread().createWorker().schedule(this::hideProgress));
        // Only a first-page search adds the progress bar.
        if (param.getPage() == 1) {
            result = result.compose(RxFunctions.addProgressBar(this));
        }

        add(mSearchSubscription = result
                .subscribe(respSearch -> setList(respSearch, page), e -> {

                })
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The hint cache is released along with the presenter.
        mSearchRecommendCache = null;
    }
}
