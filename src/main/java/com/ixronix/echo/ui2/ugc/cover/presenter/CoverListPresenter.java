/*
 * Loads one page of covers for the list fragment. loadData reads the current page from the
 * inherited request manager and calls getCoverList with the stored type and tag id. The result is
 * delivered on the main thread with the response body unwrapped. Set the type and tag through the
 * setters before loading, because each request reads them at call time.
 */
package com.ixronix.echo.ui2.ugc.cover.presenter;

import com.ixronix.android.data.net.RetrofitApi;
import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.base.ListPresenter;
import com.ixronix.echo.ui2.ugc.cover.api.ApiCover;
import com.ixronix.echo.ui2.ugc.cover.fragment.CoverListFragment;

import java.util.List;

import rx.Observable;

public class CoverListPresenter extends ListPresenter<CoverListFragment, List> {
    /**
     * Defaults to 2 until setType changes it; the other presenters here pass 1 and 3 to the same
     * endpoint.
     */
    private int mType = 2;
    private String mTagId = null;

    private ApiCover getApiCover() {
        return RetrofitApi.create2(ApiCover.class);
    }

    @Override
    public Observable<List> loadData() {
        int page = mRequestResponseManager.getPage();
        return getApiCover().getCoverList(mType, page, mTagId)
                .compose(RxUtils.observeIoToMain())
                .map(r -> {
                    // A null response gives a null list rather than an error.
                    if (r != null) {
                        return r.getResult();
                    }
                    return null;
                });
    }

    public void setTagId(String mTagId) {
        this.mTagId = mTagId;
    }

    public void setType(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
