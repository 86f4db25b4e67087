package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.voice.MShortVideo;
import com.ixronix.echo.data.model2.voice.RespShortMvs;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.user.UserShortMVsFragment;

import java.util.List;

import rx.Observable;

/**
 * Loads one user's short videos, one page per call. When mIsLike is true it loads the videos the
 * user liked instead of the user's own. Both responses are unwrapped to their video list, and a
 * missing result gives a null page.
 */
public class UserShortMvsPresenter extends ListPresenter<UserShortMVsFragment, List<MShortVideo>> {

    private String mUserId;
    /**
     * Defaults to false, so the user's own videos are loaded unless setIsLike(true) is called.
     */
    private boolean mIsLike;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setIsLike(boolean isLike) {
        mIsLike = isLike;
    }

    private ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    @Override
    public Observable<List<MShortVideo>> loadData() {
        int page = mRequestResponseManager.getPage();
        Observable<RespShortMvs> observable;
        if (mIsLike) {
            // The like endpoint takes a page size of 12 before the page number. The other endpoint
            // takes only the page number.
            observable = getApi().getLikeShortVideo(mUserId, 12, page);
        } else {
            observable = getApi().getShortVideo(mUserId, page);
        }
        return observable
                .map(mvs -> {
                    if (mvs.getResult() != null) {
                        return mvs.getResult().getList();
                    }
                    return null;
                })
                .compose(RxFunctions.applyNetSchedulers());
    }
}
