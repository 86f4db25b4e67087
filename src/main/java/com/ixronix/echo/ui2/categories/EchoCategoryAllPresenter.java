/*
 * Loads paged list data for the category screen, picking a remote endpoint from the current
 * channel tab and its sub-type, turning each response into a raw List and pushing a header into
 * the fragment. setCurrentTab must be called before loadData, which serves the request manager's
 * cache if present and otherwise builds a request with getChannelTabList. getDataFromTab decides
 * between a full refresh and a direct load by comparing tags on the shared request manager.
 * Musician pages keep a separate cursor for each sub-type (last account id and extra value), taken
 * from the last item of each page and sent with the next one. setAlbumData builds the filter
 * string that "all" album requests send.
 */
package com.ixronix.echo.ui2.categories;

import android.text.TextUtils;

import com.ixronix.android.app.AppConfig;
import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.comm.EchoUtils;
import com.ixronix.echo.data.api2.FamousApi;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.channel.MChannelTab;
import com.ixronix.echo.data.model2.channel.RespChannelTabsResult;
import com.ixronix.echo.data.model2.channel.RespChannelUgcMoreWorks;
import com.ixronix.echo.data.model2.famous.MAlbumType;
import com.ixronix.echo.data.model2.famous.MFamousGroup;
import com.ixronix.echo.data.model2.famous.MFamousType;
import com.ixronix.echo.data.model2.famous.RespCategoryAlbum;
import com.ixronix.echo.data.model2.famous.RespCategoryAllAlbums;
import com.ixronix.echo.data.model2.famous.RespFamousList;
import com.ixronix.echo.data.model2.live.RespCategoryMvList;
import com.ixronix.echo.data.model2.musician.RespCategoryMusician;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.data.retrofit.ApiChannel;
import com.ixronix.echo.data.retrofit.ApiGroup;
import com.ixronix.echo.ui.account.EchoLoginActivity;
import com.ixronix.echo.utils.AccountManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class EchoCategoryAllPresenter extends ListPresenter<EchoCategoryAllFragment, List> {

    /**
     * Selected tab, set through setCurrentTab; it chooses the endpoint, and while it is null
     * getChannelTabList returns null.
     */
    private MChannelTab mCurrentTab;
    /**
     * Sub-type key; MV lists of this type use a page size of 20 instead of 10.
     */
    public static final String HOT = "hot";
    /**
     * Extra value of the last account on the latest musician page of any type other than "new",
     * sent as the extra argument on later pages.
     */
    private int              mExtra          = 0;
    /**
     * Extra cursor for the "new" musician list, kept apart from mExtra which serves "hot".
     */
    private int              mNewExtra       = 0;
    /**
     * Id of the last account on the latest "hot" musician page, sent as the cursor for the next
     * page.
     */
    private String           mLastHotAccountID;
    private String           mLastNewAccountID;
    /**
     * Comma-joined "type:id" filter built by setAlbumData and passed to the "all" album request;
     * null until setAlbumData runs.
     */
    private String           mAlbumParams;
    /**
     * Tab type that sends a tab to the UGC works endpoint instead of the generic channel list.
     */
    public static final int  ECHO_UGC = 2;

    @Override
    public Observable<List> loadData() {
        // A cached list is sent as a single item, so no request is made until the cache is cleared
        // on refresh.
        List cache = mRequestResponseManager.getCache();
        if (cache != null) {
            return Observable.just(cache);
        }
        // May be null: null tab, a "my_channels" tab while logged out, or a sub-type that needs
        // login while logged out.
        return getChannelTabList(mCurrentTab);
    }

    public void setCurrentTab(MChannelTab currentTab) {
        this.mCurrentTab = currentTab;
    }

    public void getDataFromTab(String tag, PtrEchoFrameLayout layout, boolean isRefresh) {
        // A refresh records the new tag, drops the cache so loadData goes to the network, and
        // starts pull-to-refresh.
        if (isRefresh) {
            mRequestResponseManager.setTag(tag);
            mRequestResponseManager.clearCache();
            layout.autoRefresh();
        } else {
            // A tag change refreshes without clearing the cache; the same tag loads directly and
            // may be served from the cache.
            if (!mRequestResponseManager.getTag().equals(tag)) {
                mRequestResponseManager.setTag(tag);
                layout.autoRefresh();
            } else {
                startLoadData();
            }
        }
    }

    /**
     * Example: values (type "a", id 1) and (type "b", id 2) give "a:1,b:2"; the order follows the
     * map's value iteration. Null values are skipped, and a null or empty map gives "".
     */
    public void setAlbumData(Map<String, MAlbumType> mAlbumType) {

        StringBuffer params = new StringBuffer();
        if (mAlbumType != null) {
            Iterator<MAlbumType> iterator = mAlbumType.values().iterator();
            while (iterator.hasNext()) {
                MAlbumType tp = iterator.next();

                if (tp != null) {
                    params.append(tp.getType());
                    params.append(":");
                    params.append(tp.getId());
                    params.append(",");
                }
            }
        }

        String result = params.toString();
        // Drops the trailing comma left after the last pair.
        mAlbumParams = result.endsWith(",") ? result.substring(0, result.length() - 1) : result;
    }

    /**
     * The branch tests read the field mCurrentTab while the requests read the parameter; loadData
     * passes the field, so in that path the two are the same tab.
     */
    Observable<List> getChannelTabList(MChannelTab currentTab) {
        if (mCurrentTab != null) {
            // MTab tabs are dispatched by their tab type rather than by channel type.
            if (mCurrentTab instanceof MChannelTab.MTab) {
                return getDataByTab((MChannelTab.MTab) mCurrentTab);
            } else if (mCurrentTab.getType() == ECHO_UGC) {
                // UGC works come 10 per page, and the header is hidden.
                return getApi().getChannelUgcTabList(currentTab.getType(), currentTab.getTag_id(),
                        mRequestResponseManager.getPage(), 10)
                        .map(new Func1<RespChannelUgcMoreWorks, List>() {
                            @Override
                            public List call(RespChannelUgcMoreWorks resp) {
                                if (resp != null &&
                                        resp.getResult() != null) {
                                    setListHeader("", -1, false, false);
                                    return resp.getResult().getWorks();

                                }
                                // A null response or result maps to a null list.
                                return null;
                            }
                        }).compose(RxUtils.<List>observeIoToMain());
            } else {
                Observable<List> res;
                // not logged in: show an empty list instead of requesting
                if ("my_channels".equals(currentTab.getTag_id()) && !AccountManager.isLoggedIn()) {
                    // Shows a total of 0 and an empty first page without calling the server.
                    setListHeader(getString(R.string.channel_total__, "0"), 1, true, false);
                    setData(1, null);
                    // Hides the progress indicator and clears the loading flag after 500 ms.
                    RxUtils.runDelayed(input -> {
                        hideProgress();
                        setLoading(false);
                    }, 500L);
                    return null;
                }
                // Generic channel tabs come 10 per page, with a header showing the server's
                // formatted total count.
                res = getApi().getChannelTabList(currentTab
                                .getType(), currentTab.getTag_id(),
                        mRequestResponseManager.getPage(), 10)
                        .map(new Func1<RespChannelTabsResult, List>() {

                            @Override
                            public List call(RespChannelTabsResult resp) {
                                if (resp != null &&
                                        resp.getResult() != null) {
                                    String total_count = resp.getResult().getTotal_count();
                                    setListHeader(getString(R.string.channel_total__, EchoUtils.parseAndFormatCount(total_count))
                                            , 1, true, false);
                                    return resp.getResult().getList();

                                }
                                return null;
                            }
                        }).compose(RxUtils.<List>observeIoToMain());


                return res;
            }
        }

        return null;
    }

    private Observable<List> getDataByTab(MChannelTab.MTab mCurrentTab) {
        // Keys match the category constants in EchoTabsActivity apart from "all_channel"; any
        // other key gives Observable.empty(), which completes with no items rather than returning
        // null.
        switch (mCurrentTab.getTabType()) {
            case "all_album":
                return getAlbumByTab(mCurrentTab);
            case "all_musician":
                return getMusicianByTab(mCurrentTab);
            case "all_mv":
                return getMvData(mCurrentTab);
            case "famous_details":
                return getFamousByType(mCurrentTab);
            case "fans_group":
                return getFansGroupByTab(mCurrentTab);
        }
        return Observable.empty();
    }

    private Observable<List> getFansGroupByTab(MChannelTab.MTab tab) {
        // The tab's extra tag must be an MFamousType, or the cast throws.
        MFamousType famous = (MFamousType) tab.getExtraTag();
        return RetrofitApi.create2(ApiGroup.class).groupListByType(
                mRequestResponseManager.getPage(),
                famous.getFamous_type(),
                famous.getFamous_sub_type()
        )
                .compose(RxFunctions.applyNetSchedulers())
                .map(new Func1<BaseResponse<MFamousGroup>, List>() {
                    @Override
                    public List call(BaseResponse<MFamousGroup> resp) {
                        setListHeader("", -1, false, false);
                        // Group lists carry no total, so the header is hidden.
                        return resp.getResult().getGroups();
                    }
                });
    }

    private Observable<List> getFamousByType(MChannelTab.MTab mCurrentTab) {
        MFamousType famous = (MFamousType) mCurrentTab.getExtraTag();
        // Requests 10 famous users per page for the type and sub-type; only the first group's
        // users are returned, and no groups gives null.
        return new FamousApi(mVolleyTag).getFamousList(null,
                mRequestResponseManager.getPage(), famous.getFamous_type(), 10, famous
                        .getFamous_sub_type()).toObservable().map(new Func1<RespFamousList, List>() {
            @Override
            public List call(RespFamousList resp) {
                setListHeader("", -1, false, false);
                if ((resp.getResult()).getFamous_users().isEmpty()) {
                    return null;
                }
                return (resp.getResult()).getFamous_users().get(0)
                        .getUsers();

            }
        });
    }

    /**
     * Only "new" and "hot" are stored; any other type leaves both cursors unchanged.
     */
    private void setCurrentLastID(String accountId, String type) {
        switch (type) {
            case "new":
                mLastNewAccountID = accountId;
                break;
            case "hot":
                mLastHotAccountID = accountId;
                break;
        }
    }

    /**
     * Returns "" for types other than "new" and "hot"; for those two it returns the stored id,
     * which is null before the first page loads.
     */
    private String getCurrentLastID(String type) {
        String result = "";
        switch (type) {
            case "new":
                result = mLastNewAccountID;
                break;
            case "hot":
                result = mLastHotAccountID;
                break;
        }
        return result;
    }

    private Observable<List> getMusicianByTab(MChannelTab.MTab mCurrentTab) {
        // The followed list needs login: a logged-out user is sent to login and no request is
        // built.
        if ("follow".equals(mCurrentTab.getCurrentType())
                && isShouldLogin(mCurrentTab.getCurrentType())
                && !AccountManager.isLoggedIn()) {
            EchoLoginActivity.check2Login(AppConfig.getApplication());
            return null;
        } else if ("follow".equals(mCurrentTab.getCurrentType())) {
            return getFollowedMusician();
        }

        // The first page starts from the top, so it sends no cursor from earlier pages.
        boolean first = mRequestResponseManager.isFirst();
        // Example: a "hot" page ending with account id "x" and extra 37 makes the next "hot"
        // request send "x" and 37.
        return getApi().getMusician(mCurrentTab.getCurrentType(),
                first ? null : getCurrentLastID(mCurrentTab.getCurrentType()),
                10, mRequestResponseManager.getPage(),
                first ? 0 : "new".equals(mCurrentTab.getCurrentType()) ? mNewExtra : mExtra)
                .map(new Func1<RespCategoryMusician, List>() {
                    @Override
                    public List call(RespCategoryMusician musician) {
                        if (musician != null && musician.getResult() != null) {
                            setListHeader(getString(R.string.total_xx_musician,
                                    EchoUtils.formatCountLocalized(musician
                                            .getResult()
                                            .getTotal_count())), 5, true, false);
                            List<MAccount> accounts = musician.getResult()
                                    .getList();
                            // The cursor moves to the last account of the page; an empty or null
                            // page leaves it where it was.
                            if (accounts != null && !accounts.isEmpty()) {
                                int size = accounts.size();
                                MAccount account = accounts.get(size - 1);
                                String lastId = account.getId();
                                if ("new".equals(mCurrentTab.getCurrentType())) {
                                    mNewExtra = account.getExtra();
                                } else {
                                    mExtra = account.getExtra();
                                }
                                setCurrentLastID(lastId, mCurrentTab.getCurrentType());
                            }
                            return accounts;
                        } else {
                            return null;
                        }
                    }
                }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * Followed musicians are paged by page number only, 10 per page, for the current user id, with
     * no cursor.
     */
    private Observable<List> getFollowedMusician() {
        return getApi().getFollowedMusician(AccountManager.getUserId(),
                10, mRequestResponseManager.getPage())
                .map(new Func1<RespCategoryMusician, List>() {
                    @Override
                    public List call(RespCategoryMusician musician) {
                        if (musician != null && musician.getResult() != null) {
                            setListHeader(getString(R.string.total_xx_musician,
                                    EchoUtils.formatCountLocalized(musician
                                            .getResult()
                                            .getTotal_count())), 5, true, false);
                            return musician.getResult()
                                    .getList();
                        } else {
                            return null;
                        }
                    }
                }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * "new_disc" loads 20 per page with ranks shown; "all" loads 10 per page filtered by
     * mAlbumParams with a total header; other sub-types load 10 per page and may require login
     * first.
     */
    private Observable<List> getAlbumByTab(MChannelTab.MTab mCurrentTab) {
        Observable<List> res;
        if ("new_disc".equals(mCurrentTab.getCurrentType())) {
            res = RetrofitApi.create2(ApiAlbum.class).getAlbumNewTop(
                    mRequestResponseManager.getPage(), 20).compose(RxFunctions.applyNetSchedulers())
                    .map(albums -> {
                        // No header text, but the rank column is shown.
                        setListHeader("", 5, false, true);
                        return albums.getResult();
                    });
        } else if ("all".equals(mCurrentTab.getCurrentType())) {
            res = getApi().getAllAlbumList(10,
                    mRequestResponseManager.getPage(), mAlbumParams).map(
                    new Func1<RespCategoryAllAlbums, List>() {
                        @Override
                        public List call(RespCategoryAllAlbums albums) {
                            if (albums != null &&
                                    albums.getResult() != null) {
                                // Shows the localized total of matching albums at position 5, with
                                // ranks shown.
                                setListHeader(getString(R.string.total_count_albums,
                                        EchoUtils.formatCountLocalized(albums
                                                .getResult()
                                                .getTotal_count())), 5, true, true);
                                return albums.getResult()
                                        .getList();

                            }
                            return null;
                        }
                    }).compose(RxUtils.<List>observeIoToMain());
        } else {
            Observable<List> res1;
            // "listened", "want" and "follow" lists belong to the user, so a logged-out user is
            // sent to login and null is returned.
            if (isShouldLogin(mCurrentTab.getCurrentType())
                    && !AccountManager.isLoggedIn()) {
                EchoLoginActivity.check2Login(AppConfig.getApplication());
                return null;
            }
            res1 = getApi().getAlbumListByType(mCurrentTab.getCurrentType(),
                    mRequestResponseManager.getPage(), 10).map(
                    new Func1<RespCategoryAlbum, List>() {

                        @Override
                        public List call(RespCategoryAlbum albums) {
                            if (albums != null &&
                                    albums.getResult() != null) {
                                String total_count = albums.getResult().getTotal_count();
                                // Sub-type album lists hide the header.
                                setListHeader("", 5, false, false);
                                return albums.getResult()
                                        .getList();

                            }
                            return null;
                        }
                    }).compose(RxUtils.<List>observeIoToMain());
            res = res1;
        }
        return res;
    }

    /**
     * True only for the user-specific types "listened", "want" and "follow".
     */
    private boolean isShouldLogin(String type) {
        switch (type) {
            case "listened":
            case "want":
            case "follow":
                return true;
        }
        return false;
    }

    private Observable<List> getMvData(MChannelTab.MTab mCurrentTab) {
        // Example: "hot" requests 20 MVs per page; any other or empty type requests 10.
        int pageSize = 10;
        if (!TextUtils.isEmpty(mCurrentTab.getCurrentType())
                && HOT.equals(mCurrentTab.getCurrentType())) {
            pageSize = 20;
        }
        return getApi().getCategoryMvList(mCurrentTab.getCurrentType(),
                mRequestResponseManager.getPage(), pageSize).map(
                new Func1<RespCategoryMvList, List>() {
                    @Override
                    public List call(RespCategoryMvList resp) {
                        // A null response or a null list maps to null and leaves the header
                        // unchanged.
                        if (resp == null ||
                                resp.getResult().getList() == null) {
                            return null;
                        }
                        String total_count = resp.getResult().getTotal_count();
                        setListHeader(getString(R.string.mv_total_count_, EchoUtils.parseAndFormatCount(total_count))
                                , 1, true, false);
                        return resp.getResult().getList();
                    }
                }).compose(RxUtils.<List>observeIoToMain());
    }

    /**
     * Callers use position 1 for channel and MV totals, 5 for musician and album lists, and -1
     * with the header hidden.
     */
    protected void setListHeader(String header, int position, boolean isShowHeader, boolean isShowRank) {
        // Runs against the fragment through doWhenUseView.
        doWhenUseView(new Action1<EchoCategoryAllFragment>() {
            @Override
            public void call(EchoCategoryAllFragment view) {
                view.setListViewHeader(header, position, isShowHeader, isShowRank);
            }
        });
    }

    ApiChannel getApi() {
        // Gets the ApiChannel service from RetrofitApi.create2 on each call.
        return RetrofitApi.create2(ApiChannel.class);
    }
}
