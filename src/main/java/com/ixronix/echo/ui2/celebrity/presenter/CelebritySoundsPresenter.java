/*
 * Supplies paged sound lists for one user in one of two modes chosen by the bundle: liked sounds,
 * or the user's own sounds in a given order. `setArgs` fixes the mode, and `loadData` and
 * `getTitle` both branch on it. Both modes request ten items per page using the base class's
 * current page. Each response is reduced to a sound list, or null, on the main thread.
 */
package com.ixronix.echo.ui2.celebrity.presenter;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.celebrity.CelebritySoundsFragment;

import java.util.List;

import rx.Observable;

public class CelebritySoundsPresenter extends ListPresenter<CelebritySoundsFragment, List<MVoiceDetails>> {

    private String mOrder;
    private String mUserId;
    private boolean mIsLike;

    public boolean isLike() {
        return mIsLike;
    }

    public void setArgs(Bundle bundle) {
        mOrder = bundle.getString("EXTRA_STRING");
        mUserId = bundle.getString("id");
        // Like mode is chosen exactly when the bundle has no "EXTRA_STRING". Any present value,
        // even an unknown one, selects the user-sounds mode with that value as the order.
        mIsLike = mOrder == null;
    }

    public int getTitle() {
        if (mIsLike) {
            return R.string.common_like;
        }
        // Only the exact string "hot" gives the hot title; any other order, for example "new",
        // gives the latest title.
        return "hot".equals(mOrder) ? R.string.hot_sounds : R.string.latest_sounds;
    }

    private ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    @Override
    public Observable<List<MVoiceDetails>> loadData() {
        if (mIsLike) {
            return loadLikes();
        } else {
            return loadSounds();
        }
    }

    private Observable<List<MVoiceDetails>> loadSounds() {
        int page = mRequestResponseManager.getPage();
        return getApi().getUserSounds(mUserId, mOrder, page, 10)
                .map(respUserSound -> {
                    if (respUserSound == null || respUserSound.getResult() == null) {
                        return null;
                    }
                    return respUserSound.getResult().getData();
                })
                .compose(RxUtils.observeIoToMain());
    }

    private Observable<List<MVoiceDetails>> loadLikes() {
        int page = mRequestResponseManager.getPage();
        // Like requests pass the fixed argument "18" in place of an order.
        return getApi().getUserLikeSounds(mUserId, "18", page, 10)
                .map(respLikeSound -> {
                    if (respLikeSound == null || respLikeSound.getResult() == null) {
                        return null;
                    }
                    // The result is cast to `MLikeSounds` and its sounds are returned. A result of
                    // another type would throw here and reach the error path.
                    return ((MLikeSounds) respLikeSound.getResult()).getSounds();
                })
                .compose(RxUtils.observeIoToMain());
    }
}
