package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.account.MLikeSounds;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.model2.voice.RespVoiceList;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.ui2.user.UserSoundsFragment;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Loads a paged list of sounds for one user from one of three endpoints. Gifted sounds take
 * precedence over liked sounds, which take precedence over the user's own sounds. Each branch
 * first maps its own response type to a list of MVoiceDetails, so one scheduler transformer can
 * finish the chain. In every branch a missing result gives a null page.
 */
public class UserSoundsPresenter extends ListPresenter<UserSoundsFragment, List<MVoiceDetails>> {

    private String mUserId;
    private boolean mIsLike;
    /**
     * Checked before mIsLike: with both flags true, gifted sounds are loaded.
     */
    private boolean mIsGift;

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setIsLike(boolean isLike) {
        mIsLike = isLike;
    }

    public void setIsGift(boolean isGift) {
        mIsGift = isGift;
    }

    private ApiUser getApi() {
        return RetrofitApi.create2(ApiUser.class);
    }

    @Override
    public Observable<List<MVoiceDetails>> loadData() {
        int page = mRequestResponseManager.getPage();
        Observable<List<MVoiceDetails>> observable;
        // Gift sounds are requested by user and page number alone, with no page size.
        if (mIsGift) {
            observable = getApi().getGiftSounds(mUserId, page).map(new Func1<RespVoiceList, List<MVoiceDetails>>() {
                @Override
                public List<MVoiceDetails> call(RespVoiceList listRespVoiceList) {
                    if (listRespVoiceList.getResult() != null) {
                        return listRespVoiceList.getResult().getList();
                    }
                    return null;
                }
            });
        } else if (mIsLike) {
            // Page size 10; the empty second argument is passed to the endpoint unchanged.
            observable = getApi().getUserLikeSounds(mUserId, "", page, 10)
                    .map(sound -> {
                        if (sound.getResult() != null) {
                            // The result is cast to MLikeSounds before its sounds are read, so a
                            // result of any other runtime type throws ClassCastException and
                            // reaches the subscriber as an error.
                            return ((MLikeSounds) sound.getResult()).getSounds();
                        }
                        return null;
                    });
        } else {
            // Default branch: the user's own sounds, with "hot" as the second argument and 10 per
            // page.
            observable = getApi().getUserSound(mUserId, "hot", page, 10)
                    .map(sound -> {
                        if (sound.getResult() != null) {
                            return sound.getResult().getData();
                        }
                        return null;
                    });
        }
        return observable
                .compose(RxFunctions.applyNetSchedulers());
    }
}
