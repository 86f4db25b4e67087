/*
 * Loads one album by id and pushes it to the fragment, posts a comment against that album, starts
 * a purchase flow, and requests the album's downloadable sounds for offline download. `setAlbumId`
 * must run first, because every request is keyed on `mAlbumId`. `loadAlbum` feeds `setResult`,
 * which stores `mMusicAlbum`. `getAlbum`, `getSounds` and `showPayInfo` then read that stored
 * album. A successful payment calls `loadAlbum` again, so the fragment receives the refreshed
 * album through the same path.
 */
package com.ixronix.echo.ui2.celebrity.presenter;

import com.ixronix.android.app.IContext;
import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.R;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.vip.MEchoProduct;
import com.ixronix.echo.data.model2.vip.pay.PayRequest;
import com.ixronix.echo.data.model2.vip.pay.PayResultCallback;
import com.ixronix.echo.data.model2.voice.MVoiceDetails;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.data.retrofit.ApiVip;
import com.ixronix.echo.ui.vip.pay.PayFactory;
import com.ixronix.echo.ui2.celebrity.MusicAlbumDetailFragment;
import com.ixronix.echo.utils.download.OfflineDownloader;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class AlbumDetailPresenter extends ListPresenter<MusicAlbumDetailFragment, MMusicAlbum> {

    /**
     * Request key for `loadAlbum`, `sendBullet`, `showPayInfo` and `downloadSounds`, set only
     * through `setAlbumId`.
     */
    private String         mAlbumId;
    /**
     * Written only by `setResult`, and stays null until a load yields an album. A response without
     * a result also stores null here.
     */
    private MMusicAlbum    mMusicAlbum;
    /**
     * Guard flag for `downloadSounds`. It is set before the request and cleared in both the
     * success and error handlers.
     */
    private boolean        mIsDownloading;

    public MMusicAlbum getAlbum() {
        return mMusicAlbum;
    }

    /**
     * Returns a new list holding only the sounds whose type is 1, in their original order. For
     * types 1, 2, 1 it returns the first and third entries. It returns null, not an empty list,
     * when no album is loaded or the album has no sounds, and an empty list when none match.
     */
    public List<MVoiceDetails> getSounds() {
        if (mMusicAlbum == null || CollectionUtils.isEmpty(mMusicAlbum.getSound())) {
            return null;
        }
        List<MVoiceDetails> sl = mMusicAlbum.getSound();
        List<MVoiceDetails> r = new ArrayList<>();
        for (MVoiceDetails d : sl) {
            if (d.getType() == 1) {
                r.add(d);
            }
        }
        return r;
    }

    public void setAlbumId(String albumId) {
        mAlbumId = albumId;
    }


    private ApiAlbum getApi() {
        return RetrofitApi.create2(ApiAlbum.class);
    }
    private ApiVip getVipApi() {
        return RetrofitApi.create2(ApiVip.class);
    }

    /**
     * The response is unwrapped to its result, a progress indicator is attached, and the request
     * runs on the network schedulers before `setResult` receives the album.
     */
    public void loadAlbum() {
        add(
                getApi().getInfo(mAlbumId)
                        .map(respMusicAlbum -> {
                            // A missing response or result becomes null, which `setResult` stores
                            // before returning early.
                            if (respMusicAlbum == null || respMusicAlbum.getResult() == null) {
                                return null;
                            }
                            return respMusicAlbum.getResult();
                        })
                        .compose(RxFunctions.addProgressBar(this))
                        .compose(RxFunctions.applyNetSchedulers())
                        .subscribe(t -> setResult(t), throwable -> {

                        })
        );
    }

    /**
     * Stores the album even when it is null, so `getAlbum` and `getSounds` then report nothing and
     * `showPayInfo` does nothing.
     */
    private void setResult(MMusicAlbum m) {
        mMusicAlbum = m;
        if (m == null) {
            return;
        }
        // The view emission can be null once the fragment is gone, so nothing is delivered in that
        // case.
        view().subscribe(fragment -> {
            if (fragment == null) {
                return;
            }
            List<MVoiceDetails> sl = m.getSound();
            if (CollectionUtils.isNotEmpty(sl)) {
                for (MVoiceDetails d : sl) {
                    // For type-1 sounds, `sound_id` is copied into `id` before `setAlbum` runs, so
                    // the fragment already sees the copied ids. The objects are those held in
                    // `mMusicAlbum`, so later `getSounds` calls see them too.
                    if (d.getType() == 1) {
                        d.setId(d.getSound_id());
                    }
                }
            }
            fragment.setAlbum(m);
        });
    }

    /**
     * Posts `msg` for the current album with the fixed argument 10. The server's response object
     * goes to `onAddCommentSuccess` on the fragment.
     */
    public void sendBullet(String msg) {
        add(getApi().addBullet(mAlbumId, 10, msg)
                    .compose(RxFunctions.addProgressBar(this))
                    .compose(RxFunctions.applyNetSchedulers())
                    .subscribe(c -> {
                        view().subscribe(fragment -> fragment.onAddCommentSuccess(c));
                    }, throwable -> {

                    })
        );
    }

    /**
     * Needs a loaded album, since `mMusicAlbum` is passed to `PayFactory`. Without one, no
     * pay-info request is made.
     */
    public void showPayInfo() {
        if (mMusicAlbum == null) {
            return;
        }
        final String id = mAlbumId;
        add(getApi().getAlbumPayInfo(id)
                .compose(RxFunctions.addProgressBar(this))
                .map(r -> {
                    if (r == null || r.getResult() == null) {
                        return null;
                    }
                    return r.getResult();
                })
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(new Subscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleProduct((MEchoProduct) o);
                    }

                    public void handleProduct(MEchoProduct product) {
                        // The activity is cast to `IContext` for `PayFactory`. Payment is skipped
                        // when there is no product, no view, or no activity.
                        if (product == null || getView() == null || getView().getActivity() == null) {
                            return;
                        }
                        PayFactory.payFactory(
                                new PayResultCallback() {

                                    @Override
                                    public void paySuccess(PayRequest request) {
                                        if (getView() != null) {
                                            // Reloads the album after a successful purchase so the
                                            // fragment is refreshed with the server's current
                                            // album.
                                            loadAlbum();
                                        }
                                    }

                                    @Override
                                    public void payFailed(PayRequest request, String error) {
                                    }

                                },
                                (IContext) getView().getActivity(),
                                7,
                                mMusicAlbum
                        );
                    }
                })
        );
    }

    public void downloadSounds() {
        // Ignores repeat calls while a request is in flight. The flag is cleared when the
        // result list arrives or the request fails.
        if (mIsDownloading) {
            return;
        }
        mIsDownloading = true;
        // Requests the sound list with the fixed type "special" and unwraps the result. The list
        // is observed on the main thread behind a progress indicator, and each entry is handed to
        // `download`.
        getVipApi().downloadSound("special", mAlbumId).map(respDownloadSound -> {
            if (respDownloadSound != null) {
                return respDownloadSound.getResult();
            }
            return null;
        })
                .compose(RxUtils.observeIoToMain())
                .compose(RxFunctions.addProgressBar(this))
                .subscribe(list -> {
                    mIsDownloading = false;
                    // The toast is shown on every successful response, even when the list is null
                    // or empty.
                    toast(R.string.download_music_album_msg);
                    if (CollectionUtils.isNotEmpty(list)) {
                        for (MVoiceDetails d : list) {
                            download(d);
                        }
                    }
                }, throwable -> {
                    mIsDownloading = false;
                });
    }

    /**
     * Passes one sound to the shared `OfflineDownloader` instance through `getDownloadInfo`.
     */
    private void download(MVoiceDetails voice) {
        OfflineDownloader.getInstance().getDownloadInfo(voice);
    }

    @Override
    public Observable<MMusicAlbum> loadData() {
        return null;
    }
}
