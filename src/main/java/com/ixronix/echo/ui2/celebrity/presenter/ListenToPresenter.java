/*
 * Fetches the music source data for an album and hands it to the fragment. `setArgs` reads a name,
 * an album id and an optional special id from the bundle. `loadData` uses them to request the
 * data, shows a progress indicator, and passes the result to `setData`, which forwards it only
 * while a fragment is attached.
 */
package com.ixronix.echo.ui2.celebrity.presenter;

import android.os.Bundle;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.presenter.BasePresenter;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.data.model2.famous.AlbumMusicSourceData;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.ui2.celebrity.ListenToFragment;

public class ListenToPresenter extends BasePresenter<ListenToFragment> {
    public String name;
    public String albumId;
    public String famous_special_id;

    /**
     * A null bundle leaves all three fields unchanged.
     */
    public void setArgs(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        name = bundle.getString("EXTRA_STRING");
        albumId = bundle.getString("id");
        famous_special_id = bundle.getString("EXTRA_STRING2");
    }

    public void loadData() {
        // `name` and `albumId` are required before any request is made. `famous_special_id` may be
        // null and is passed through as is.
        if (name == null || albumId == null) {
            return;
        }
        add(RetrofitApi
                .create2(ApiAlbum.class)
                .getSourceList(name, albumId, famous_special_id)
                .map(respAlbumMusicSource -> {
                    // A null result becomes null, which `setData` then ignores.
                    if (respAlbumMusicSource.getResult() != null) {
                        return respAlbumMusicSource.getResult();
                    } else {
                        return null;
                    }
                })
                .compose(RxFunctions.applyNetSchedulers())
                .compose(RxFunctions.addProgressBar(ListenToPresenter.this))
                .subscribe(this::setData, throwable -> {
                })
        );
    }

    private void setData(AlbumMusicSourceData sourceData) {
        if (sourceData == null) {
            return;
        }
        // The view emission may be null once the fragment is detached, so nothing is delivered in
        // that case.
        view().subscribe(fragment -> {
            if (fragment == null) {
                return;
            }
            fragment.setData(sourceData);
        });
    }

}
