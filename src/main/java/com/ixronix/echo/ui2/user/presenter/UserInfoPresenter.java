/*
 * Drives a user profile screen: the profile account, a music-tacit section, media data and a paged
 * feed list. A refresh goes through loadAll, which runs the profile, music-tacit and media-data
 * requests one after another and routes each result to the view by its type. The feed's first page
 * is requested only after media data arrives, and only outside the overseas app. Each profile
 * fetch also saves the account through UserDbHelper. Photo uploads and deletions go through the
 * photo API, and an upload reloads the profile whichever way it ends.
 */
package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.model.BaseResponse;
import com.ixronix.android.data.net.ApiException;
import com.ixronix.android.data.net.HttpSubscriber;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.android.utils.StringUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.LanguageManager;
import com.ixronix.echo.data.model2.account.MAccount;
import com.ixronix.echo.data.model2.account.MStatistics;
import com.ixronix.echo.data.model2.account.MUserResult;
import com.ixronix.echo.data.model2.feed.MFeed;
import com.ixronix.echo.data.model2.user.MusicTacitResult;
import com.ixronix.echo.data.model2.user.RespMusicTacit;
import com.ixronix.echo.data.model2.user.RespUserMediaData;
import com.ixronix.echo.data.model2.user.UserMediaData;
import com.ixronix.echo.data.retrofit.ApiFamous;
import com.ixronix.echo.data.retrofit.ApiUser;
import com.ixronix.echo.db.UserDbHelper;
import com.ixronix.echo.ui2.user.IUserInfoView;
import com.ixronix.echo.utils.UploadUtil;
import com.ixronix.proxy.upload.UploadProxy;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class UserInfoPresenter extends ListPresenter<IUserInfoView, List<MFeed>> {
    private String mUserId;

    /**
     * Each call makes a new ApiUser proxy.
     */
    private ApiUser getApiUser() {
        return RetrofitApi.create2(ApiUser.class);
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    /**
     * Copies gender and follow counts from the statistics block onto the account, then saves the
     * account before returning the whole result. The followed count is taken from the statistics'
     * followers_count. It emits null when the result or its user is missing. The raw return type
     * is why subscribers cast to MUserResult.
     */
    private Observable getUserInfoObservable() {
        return getApiUser().getUserInfo(mUserId)
                .map(respUser -> {
                    if (respUser.getResult() != null) {
                        MUserResult userResult = respUser.getResult();
                        if (userResult.getUser() != null) {
                            MAccount user = userResult.getUser();
                            MStatistics statistics = userResult.getStatistics();
                            if (statistics != null) {
                                user.setGender(statistics.getGender());
                                user.setFollowing_count(statistics.getFollowing_count());
                                user.setFollowed_count(statistics.getFollowers_count());
                            }
                            UserDbHelper.getInstance().saveOrUpdate(user);
                            return userResult;
                        }
                    }
                    return null;
                });
    }

    @Override
    public void onRefresh() {
        loadAll();
    }

    /**
     * Reloads only the profile, with a progress bar; failures are only logged. Used after photo
     * uploads.
     */
    public void loadUserInfo() {
        add(getUserInfoObservable()
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(userResult -> {
                    setUser(((MUserResult)userResult));
                }, error -> {
                    if (error != null) {
                        Logs.e(error.toString());
                    }
                }));
    }

    private void loadFirstFeed() {
        // Calls the ListPresenter refresh directly, skipping this class's onRefresh override,
        // which would start loadAll again.
        super.onRefresh();
    }

    private void loadAll() {
        // concat subscribes to the three sources in order, so the profile is emitted first, then
        // music-tacit, then media data. If one fails, the later ones never run, which means media
        // data, and with it the first feed page, is not loaded.
        add(Observable.concat(
                getUserInfoObservable(),
                getApiUser().getMusicTacit(mUserId)
                        .map((RespMusicTacit musicTacit) -> {
                            return musicTacit.getResult();
                        }),
                getApiUser().getUserData(mUserId)
                        .map((RespUserMediaData userMediaData)->{
                            return userMediaData.getResult();
                        })
        ).compose(RxFunctions.applyNetSchedulers())
                .doAfterTerminate(() -> {
                    // Posts hideProgress to the Android main thread whether the chain completed or
                    // failed.
                    AndroidSchedulers.mainThread().createWorker().schedule(() -> {hideProgress();});
                })
                .subscribe(ret -> {
                    // Items are told apart by runtime type because concat emits mixed types. A
                    // null from getUserInfoObservable matches none of the branches and is ignored.
                    if (ret instanceof UserMediaData) {
                        setUserData(((UserMediaData) ret));
                        if (!LanguageManager.isOverseasApp()) {
                            // The first feed page waits for media data, so in the overseas app the
                            // feed is not refreshed here at all.
                            loadFirstFeed();
                        }
                    } else if (ret instanceof MUserResult) {
                        setUser((MUserResult)ret);
                    } else if (ret instanceof MusicTacitResult) {
                        setMusicTacit((MusicTacitResult)ret);
                    }
                }, error -> {
                    if (error != null) {
                        Logs.e(error.toString());
                    }
                }));
    }

    @Override
    public Observable<List<MFeed>> loadData() {
        int page = mRequestResponseManager.getPage();
        // The scheduler transformer comes before the map, and a null response gives a null page.
        return getApiUser().getUserFeeds(mUserId, page)
                .compose(RxUtils.observeIoToMain())
                .map(feed -> feed == null ? null : feed.getResult());
    }

    private void setUser(MUserResult user) {
        // view() can emit null, for example with no view attached; the update is then skipped.
        view().subscribe(v -> {if (v != null) v.setUser(user);});
    }

    private void setMusicTacit(MusicTacitResult musicTacit) {
        view().subscribe(v -> {if (v != null) v.setMusicTacit(musicTacit);});
    }

    private void setUserData(UserMediaData userMediaData) {
        view().subscribe(v -> {if (v != null) v.setMediaData(userMediaData);});
    }

    /**
     * Uploads the given local image files, joins the returned ids into one comma-separated string
     * and adds them as photos of mUserId. The progress bar covers both steps.
     */
    public void uploadPhotos(List<String> data) {
        final ApiFamous api = RetrofitApi.create2(ApiFamous.class);
        add(UploadUtil.uploadFilesToQiniuRx(UploadProxy.FileType.scope_image, data)
                .flatMap(ids -> {
                    String image_ids = StringUtils.commaInt(ids, ",");
                    return api.addFamousPhoto(mUserId, image_ids);
                })
                .compose(RxFunctions.addProgressBar(this))
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new HttpSubscriber<BaseResponse>() {

                    @Override
                    public void deliverResponse(BaseResponse response) {
                        toast(R.string.upload_success);
                        loadUserInfo();
                    }

                    @Override
                    public void onErrorResponse(ApiException error) {
                        // Reloads the profile after a failed upload too, so the view matches the
                        // server state.
                        loadUserInfo();
                    }
                }));
    }

    /**
     * Deletes one photo by id. Both callbacks are empty, so neither success nor failure updates
     * the view.
     */
    public void delFamousPic(String id) {
        add(RetrofitApi.create2(ApiFamous.class)
                .delFamousPhoto(id)
                .compose(RxUtils.observeIoToMain())
                .subscribe(new HttpSubscriber<BaseResponse>() {
                    @Override
                    public void deliverResponse(BaseResponse response) {

                    }

                    @Override
                    public void onErrorResponse(ApiException error) {

                    }
                }));
    }
}
