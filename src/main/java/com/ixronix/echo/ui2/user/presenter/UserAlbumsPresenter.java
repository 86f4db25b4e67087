package com.ixronix.echo.ui2.user.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.rx.RxFunctions;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.data.model2.famous.MMusicAlbum;
import com.ixronix.echo.data.model2.famous.RespMusicAlbums;
import com.ixronix.echo.data.retrofit.ApiAlbum;
import com.ixronix.echo.ui2.user.UserAlbumsFragment;

import java.util.List;

import rx.Observable;

/**
 * Loads one user's albums, page by page, from one of two lists: listened when mListened is true,
 * wanted otherwise. Both setters have to be called before loading. Each request asks for 10 albums
 * on the page given by mRequestResponseManager.
 */
public class UserAlbumsPresenter extends ListPresenter<UserAlbumsFragment, List<MMusicAlbum>> {
    private String mUserId;
    /**
     * Defaults to false, so without setListened the wanted list is loaded.
     */
    private boolean mListened;

    public void setListened(boolean listened) {
        mListened = listened;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    @Override
    public Observable<List<MMusicAlbum>> loadData() {
        ApiAlbum api = RetrofitApi.create2(ApiAlbum.class);
        int page = mRequestResponseManager.getPage();
        Observable<RespMusicAlbums> response;
        if (mListened) {
            response = api.getListenedList(mUserId, page, 10);
        } else {
            response = api.getWantList(mUserId, page, 10);
        }
        // The result is passed on as is, so a response with no result gives a null page.
        return response.map(respMusicAlbums -> respMusicAlbums.getResult()).compose(RxFunctions.applyNetSchedulers());
    }
}
