/*
 * Builds the discovery main list from two endpoints. On the first request, loadData fetches the
 * discovery index and then the first page of recommended feeds, and joins them into one list with
 * the index sections first. Later requests fetch only the feeds for the current page. Parsing the
 * index also pushes the live item and the star-singer banner to the fragment's header instead of
 * adding them to the list. loadLiveInfo refreshes only the live header on its own. Section labels
 * are DiscoveryLabelModel items that carry a view-type string.
 */
package com.ixronix.echo.ui2.explore;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.discovery.MDiscoveryFamousWrap;
import com.ixronix.echo.data.model2.discovery.RespTabDiscovery;
import com.ixronix.echo.data.model2.discovery.TabDiscoveryResult;
import com.ixronix.echo.data.model2.famous.RespDiscoveryLive;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.feed.RespFeed;
import com.ixronix.echo.data.model2.live.MLive;
import com.ixronix.echo.data.model2.news.Banner;
import com.ixronix.echo.data.retrofit.ApiFamous;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui.adapter.holder.DiscoveryMainLabelHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class DiscoveryMainPresenter extends ListPresenter<EchoDiscoveryMainFragment, List> {
    private ApiFamous getApiFamous() {
        return RetrofitApi.create2(ApiFamous.class);
    }

    private ApiUser getApiUser() {
        return RetrofitApi.create2(ApiUser.class);
    }


    @Override
    public Observable<List> loadData() {
        if (mRequestResponseManager.isFirst()) {
            // concat subscribes to loadFeeds only after loadFirst completes, so the collected list
            // holds the index items before the feed items. collect starts from a fresh ArrayList
            // and emits a single list at the end.
            return Observable.concat(loadFirst(), loadFeeds()).collect(new Func0<List>() {
                @Override
                public List call() {
                    return new ArrayList();
                }
            }, new Action2<List, List>() {
                @Override
                public void call(List list, List o) {
                    mergeInto(list, o);
                }

                public void mergeInto(List<Object> result1, List result2) {
                    result1.addAll(result2);
                }
            }).observeOn(AndroidSchedulers.mainThread());
        } else {
            return loadFeeds();
        }
    }

    public Observable<List> loadFirst() {
        return getApiFamous().getDiscoveryIndex(1)
                .compose(RxUtils.<RespTabDiscovery>observeIoToMain())
                .map(new Func1<RespTabDiscovery, List>() {
                    @Override
                    public List call(RespTabDiscovery tabDiscovery) {

                        if (tabDiscovery != null && tabDiscovery.getResult() != null) {
                            return parserResp(tabDiscovery.getResult());
                        }
                        return null;
                    }
                });
    }

    private Observable<List> loadFeeds() {
        // The page is read when the request is built, so parseRespFeed checks the page that was
        // actually requested.
        final int page = mRequestResponseManager.getPage();
        return getApiUser().getFeedRecommend(page)
                .compose(RxUtils.<RespFeed>observeIoToMain())
                .map(new Func1<RespFeed, List>() {
                    @Override
                    public List call(RespFeed feeds) {
                        if (feeds != null && feeds.getResult() != null) {
                            return parseRespFeed(feeds, page);
                        }
                        return null;
                    }
                });
    }

    public void loadLiveInfo() {
        add(getApiFamous()
                .getDiscoveryLive()
                .compose(RxUtils.<RespDiscoveryLive>observeIoToMain())
                .map(new Func1<RespDiscoveryLive, MLive>() {
                    @Override
                    public MLive call(RespDiscoveryLive respms) {
                        // A missing response or result maps to null, and setResult then leaves the
                        // header unchanged.
                        if (respms != null && respms.getResult() != null) {
                            return respms.getResult();
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<MLive>() {
                    @Override
                    public void call(MLive mLive) {
                        setResult(mLive);
                    }
                }));
    }

    private void setResult(MLive mLive) {
        if (mLive != null) {
            // The header update is applied through view()'s subscription, and only for a non-null
            // live item.
            view().subscribe(new Action1<EchoDiscoveryMainFragment>() {
                @Override
                public void call(EchoDiscoveryMainFragment echoDiscoveryMainFragment) {
                    echoDiscoveryMainFragment.setHeaderTvData(mLive);
                }
            });

        }
    }

    private void setWorksBanner(Banner banner) {
        if (banner != null) {
            view().subscribe(new Action1<EchoDiscoveryMainFragment>() {
                @Override
                public void call(EchoDiscoveryMainFragment echoDiscoveryMainFragment) {
                    echoDiscoveryMainFragment.setHeaderWorksBannerData(banner);
                }
            });
        }
    }

    /**
     * Turns the index result into ordered list items. It adds a works label and the star-singer
     * object when there are works. It adds a famous label, an MDiscoveryFamousWrap and the famous
     * object when either the top or the normal famous list is non-empty. Then come the rank
     * entries with no label, and the rank category object when it has categories. For example,
     * works present, no famous entries, three ranks and some categories give six items: label,
     * star singer, three ranks, category.
     */
    private List parserResp(TabDiscoveryResult discoveryResult) {
        if (discoveryResult != null) {
            setResult(discoveryResult.getLive());
            List result = new ArrayList<>();
            if (discoveryResult.getStarsinger() != null) {
                // The banner is pushed to the header whenever the star-singer block exists, even
                // when its works list is empty.
                setWorksBanner(discoveryResult.getStarsinger().getBanner());
                if (CollectionUtils.isNotEmpty(discoveryResult.getStarsinger().getWorks())) {
                    DiscoveryMainLabelHolder.DiscoveryLabelModel labelModel = new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_WORKS_HOT");
                    result.add(labelModel);
                    result.add(discoveryResult.getStarsinger());
                }
            }

            if (discoveryResult.getEcho_famous() != null && (CollectionUtils.isNotEmpty(discoveryResult.getEcho_famous().getEcho_famous_top())
                    || CollectionUtils.isNotEmpty(discoveryResult.getEcho_famous().getEcho_famous_normal()))) {
                DiscoveryMainLabelHolder.DiscoveryLabelModel labelModel = new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_FAMOUS");
                result.add(labelModel);
                result.add(new MDiscoveryFamousWrap(discoveryResult.getEcho_famous()));
                result.add(discoveryResult.getEcho_famous());
            }

            if (discoveryResult.getRank_category() != null) {
                // needTag is false, so ranks are copied in without a section label. The result is
                // null when the rank list is empty or missing, which is why it is checked before
                // addAll.
                List ranks = parserDiscs(discoveryResult.getRank_category().getRank_list(), "VIEW_TYPE_RANKS", false);
                if (ranks != null) {
                    result.addAll(ranks);
                }
                if (CollectionUtils.isNotEmpty(discoveryResult.getRank_category().getCategory_list())) {
                    result.add(discoveryResult.getRank_category());

                }
            }
            return result;
        }

        return null;
    }


    /**
     * Returns a new list of the entries, prefixed by a label of the given type when needTag is
     * set, or null for null or empty input.
     */
    private List parserDiscs(List result, String type, boolean needTag) {
        if (CollectionUtils.isNotEmpty(result)) {
            List result1 = new ArrayList<>();
            if (needTag) {
                DiscoveryMainLabelHolder.DiscoveryLabelModel labelModel = new DiscoveryMainLabelHolder.DiscoveryLabelModel(type);
                result1.add(labelModel);
            }
            result1.addAll(result);
            return result1;
        }
        return null;
    }

    /**
     * Only page 1 gets the dynamics label first, so 10 feeds make 11 items on page 1 and 10 on
     * later pages. Null means the page had no feeds. The extra tag of every feed is set to "1" on
     * the feed objects themselves before they are copied.
     */
    private List parseRespFeed(RespFeed result, int pageIndex) {
        if (result != null && CollectionUtils.isNotEmpty((Collection<?>) result.getResult())) {
            List result1 = new ArrayList<>();
            if (pageIndex == 1) {
                DiscoveryMainLabelHolder.DiscoveryLabelModel labelModel = new DiscoveryMainLabelHolder.DiscoveryLabelModel("VIEW_TYPE_DYNAMICS");
                result1.add(labelModel);
            }

            for (MFeed feed : result.getResult()) {
                feed.setExtraTag("1");
            }
            result1.addAll(result.getResult());
            return result1;
        }
        return null;
    }
}
