/*
 * Builds the categories screen as one list of sections: music types, a guess-you-like channel tab,
 * hot albums, famous entries and new MVs, each fetched from ApiChannel and wrapped into a small
 * list. loadChannelData first shows any list cached for the current account, then chains the
 * section requests in order, merges their lists into one and stores that result back in the cache.
 * Each converter also saves the raw response to ResponseCacheManager under a section key.
 * Paginated requests read the page from mRequestResponseManager and ask for 10 items.
 */
package com.ixronix.echo.ui2.categories;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.EchoDataCacheManager;
import com.ixronix.echo.data.model2.channel.RespChannelTabsResult;
import com.ixronix.echo.data.model2.channel.RespMusicType;
import com.ixronix.echo.data.model2.famous.RespCategoryAlbum;
import com.ixronix.echo.data.model2.live.RespCategoryMvList;
import com.ixronix.echo.data.model2.live.RespTabFamous;
import com.ixronix.echo.data.model2.musician.RespCategoryMusician;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.utils.AccountManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;

public class EchoCategoriesPresenter extends ListPresenter<EchoCategoriesFragment, List> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public Observable<List> loadData() {
        return loadChannelData();
    }

    /**
     * The cached list is pushed to the view right away, so the screen is filled before the
     * requests finish; the fresh result later replaces that cache entry. Only an ArrayList counts
     * as a hit, so a missing entry or one of another type shows nothing.
     */
    public Observable<List> loadChannelData() {

        Object cache = EchoDataCacheManager.getInstance().get(getKey());
        if (cache instanceof ArrayList) {
            getView().setData(1, (List) cache);
        }

        // concat subscribes to each source only after the one before it completes, so section
        // order is fixed: music type, guess like, album, famous, MV. If any source fails, the
        // error ends the chain before collect emits, so the cache is left unchanged.
        return Observable.concat(musicTypeObservable(), getGuessLikeNewHot(), getAlbumListByType(),
                                 getCategoryFamous(),
                                 getCategoryMvList()).collect(new Func0<List>() {
            @Override
            public List call() {
                // collect calls this once per subscription, so each load builds a fresh list
                // rather than reusing the previous one.
                return createList();
            }

            public List createList() {
                return new ArrayList();
            }
        }, new Action2<List, List>() {
            @Override
            public void call(List list, List o) {
                appendAll(list, o);
            }

            // A converter returns null when its response has no result, and this check drops that
            // section instead of failing on addAll. For example, if guess like yields null and the
            // other four yield one entry each, the final list has four entries.
            public void appendAll(List list, List newDatas) {
                if (newDatas != null) {
                    list.addAll(newDatas);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).map(new Func1<List, List>() {
            @Override
            public List call(List o) {
                return saveToCache(o);
            }

            public List saveToCache(List list) {
                EchoDataCacheManager.getInstance().add(getKey(), list);
                return list;
            }
        });
    }

    @Override
    protected boolean needNetwork() {
        return false;
    }

    private String getKey() {
        // Keyed per account, so switching users never shows another user's cached list. For user
        // id "42" the key is "42com.ixronix.echo.ui2.categories.EchoCategoriesPresenter".
        return AccountManager.getUserId() + getClass().getName();
    }

    Observable<List> musicTypeObservable() {

        return getApi().getMusictypes().map(new Func1<RespMusicType, List>() {
            @Override
            public List call(RespMusicType respMusicType) {
                return convertMusicType(respMusicType);
            }

            // No null check here, unlike the other converters. The data object is tagged
            // "musicType" and wrapped as a one-element list, which becomes the first section.
            public List convertMusicType(RespMusicType respMusicType) {

                List result = new ArrayList();
                respMusicType.getResult().getData().setChannelType("musicType");
                result.add(respMusicType.getResult().getData());
                return result;
            }
        }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * 猜你喜欢
     *
     */
    Observable<List> getGuessLikeNewHot() {
        // Logged-out users get an empty list rather than an error, so concat moves on and the
        // guess like section is left out.
        if (!AccountManager.isLoggedIn()) {
            return Observable.just(new ArrayList());
        }
        return getApi().getChannelTabList(0, "guess_like", mRequestResponseManager.getPage(),
                                          10).map(new Func1<RespChannelTabsResult, List>() {
            @Override
            public List call(RespChannelTabsResult respChannelTabsResult) {
                return convertGuessLike(respChannelTabsResult);
            }

            public List convertGuessLike(RespChannelTabsResult respChannelTabsResult) {
                // The raw response is stored under "Channel_guess_like" before the null check, so
                // a response without a result is cached as well.
                ResponseCacheManager.getInstance().putCache("Channel_" + "guess_like", respChannelTabsResult);
                if (respChannelTabsResult.getResult() != null) {
                    // The "guess_like" list type is set on the result so it travels with the item
                    // inside the merged list, which mixes several result types.
                    respChannelTabsResult.getResult().setListType("guess_like");
                    List list = new ArrayList();
                    list.add(respChannelTabsResult.getResult());
                    return list;
                } else {
                    return null;
                }
            }
        }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * mv new
     *
     */
    Observable<List> getCategoryMvList() {
        return getApi().getCategoryMvList("new", mRequestResponseManager.getPage(), 10).map(
                new Func1<RespCategoryMvList, List>() {
                    @Override
                    public List call(RespCategoryMvList respCategoryMvList) {
                        return convertMvList(respCategoryMvList);
                    }

                    public List convertMvList(RespCategoryMvList respCategoryMvList) {
                        // Cached under "MV_new" whatever its content, even a null response. The MV
                        // result is then marked "new" before being wrapped.
                        ResponseCacheManager.getInstance().putCache("MV_" + "new", respCategoryMvList);
                        if (respCategoryMvList != null && respCategoryMvList.getResult() != null) {
                            respCategoryMvList.getResult().setMvType("new");
                            List list = new ArrayList();
                            list.add(respCategoryMvList.getResult());
                            return list;
                        } else {
                            return null;
                        }
                    }
                }
        ).compose(RxUtils.<List>observeIoToMain());
    }

    Observable<List> getMusicianByTab() {
        // Requests the hot musician list with an empty second argument, 10 items, the shared page
        // and 0. The result is tagged "hot" and cached under "Musician_hot", following the same
        // pattern as the other sections.
        return getApi().getMusician("hot", "", 10, mRequestResponseManager.getPage(), 0).map(
                new Func1<RespCategoryMusician, List>() {
                    @Override
                    public List call(RespCategoryMusician category) {
                        return convertMusician(category);
                    }

                    public List convertMusician(RespCategoryMusician category) {
                        ResponseCacheManager.getInstance().putCache("Musician_" + "hot", category);
                        if (category != null && category.getResult() != null) {
                            category.getResult().setMusician_type("hot");
                            List list = new ArrayList();
                            list.add(category.getResult());
                            return list;
                        } else {
                            return null;
                        }
                    }
                }
        ).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * album hot
     *
     */
    Observable<List> getAlbumListByType() {
        return getApi().getAlbumListByType("hot", mRequestResponseManager.getPage(), 10).map(
                new Func1<RespCategoryAlbum, List>() {
                    @Override
                    public List call(RespCategoryAlbum b) {
                        return convertAlbum(b);
                    }

                    public List convertAlbum(RespCategoryAlbum b) {
                        // Stored under "Album_hot" before any checks, then the result is marked
                        // "hot" and wrapped as a one-element list.
                        ResponseCacheManager.getInstance().putCache("Album_" + "hot", b);
                        if (b != null && b.getResult() != null) {
                            List list = new ArrayList();
                            b.getResult().setAlbum_type("hot");
                            list.add(b.getResult());
                            return list;
                        } else {
                            return null;
                        }
                    }
                }
        ).compose(RxUtils.<List>observeIoToMain());
    }

    Observable<List> getCategoryFamous() {
        return getApi().getEchoFamous().map(new Func1<RespTabFamous, List>() {
            @Override
            public List call(RespTabFamous b) {
                return convertFamous(b);
            }

            // Unlike the other sections, the famous response is neither written to
            // ResponseCacheManager nor tagged with a type. It is only wrapped when a result is
            // present.
            public List convertFamous(RespTabFamous b) {
                if (b != null && b.getResult() != null) {
                    List list = new ArrayList();
                    list.add(b.getResult());
                    return list;
                } else {
                    return null;
                }
            }
        }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * Every section method calls this separately rather than keeping a field, so each request gets
     * its ApiChannel from RetrofitApi.create2.
     */
    ApiChannel getApi() {
        return RetrofitApi.create2(ApiChannel.class);
    }
}
