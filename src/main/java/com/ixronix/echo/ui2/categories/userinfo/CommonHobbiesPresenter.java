/*
 * Loads one page of hobby items for a user and a type key and feeds them into ListPresenter's list
 * handling. The fragment first calls setCurrentTab to store tab, user and type, then calls
 * getDataFromTab. That method either clears the cache and triggers the refresh layout, or loads
 * directly when the type has not changed. loadData replays the cached list when there is one and
 * otherwise requests the page from the hobbies API.
 */
package com.ixronix.echo.ui2.categories.userinfo;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.ui.widget.PtrEchoFrameLayout;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MHobbies;
import com.ixronix.echo.data.model2.account.RespHobbies;
import com.ixronix.echo.data.retrofit.ApiUser;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CommonHobbiesPresenter extends ListPresenter<CommonHobbiesFragment, List> {
    private int mCurrentTab;
    private String mUserID;
    private String mCurrentType;

    /**
     * Type keys sent as the request's type parameter; the fragment picks one for each tab and
     * label.
     */
    public static final String FOLLOW_CHANNEL = "follow_channel";
    public static final String DOWNLOAD_SOUND = "download_sound";
    public static final String GIFT_SINGER = "gift_singer";
    public static final String WANTED_ALBUM = "wanted_album";
    public static final String LIKE_SOUND = "like_sound";
    public static final String FOLLOW_SINGER = "follow_singer";
    public static final String LISTEN_ALBUM = "listen_album";


    @Override
    public Observable<List> loadData() {
        // A cached list is replayed without a request; clearing the cache in getDataFromTab forces
        // a fresh one.
        List cache = mRequestResponseManager.getCache();
        if (cache != null) {
            return Observable.just(cache);
        }

        return getCommonHobbies();
    }

    public void setCurrentTab(int pCurrentTab, String pUserID, String pCurrentType) {
        mCurrentTab = pCurrentTab;
        mUserID = pUserID;
        mCurrentType = pCurrentType;
    }

    public void getDataFromTab(String pCurrentType, PtrEchoFrameLayout ptr, boolean isRefresh) {

        if (isRefresh) {
            mRequestResponseManager.setTag(pCurrentType);
            mRequestResponseManager.clearCache();
            ptr.autoRefresh();
        } else {
            // A different type key counts as a new list and triggers a refresh through the layout;
            // the same key loads again without one.
            if (!mRequestResponseManager.getTag().equals(pCurrentType)) {
                mRequestResponseManager.setTag(pCurrentType);
                ptr.autoRefresh();
            } else {
                startLoadData();
            }
        }

    }

    private ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    Observable<List> getCommonHobbies() {
        // Requests the current page, 10 items per page. A null response or a null result maps to a
        // null list, and RxUtils.observeIoToMain supplies the threading.
        return ApiUser.HobbiesRequests.getHobbies(mCurrentType, mUserID, mRequestResponseManager.getPage(), 10)
                .map(new Func1<RespHobbies, List>() {
                    @Override
                    public List call(RespHobbies pRespHobbies) {
                        MHobbies data = pRespHobbies != null ? (MHobbies) pRespHobbies.getResult() : null;
                        if (pRespHobbies != null&&data!=null) {
                            return data.getList();
                        }
                        return null;
                    }
                })
                .compose(RxUtils.<List>observeIoToMain());
    }
}
