/*
 * Loads the hot rank list for the inherited rank type and passes each response, with the caller's
 * previous result and page index, to the inherited parseResp.
 */
package com.ixronix.echo.ui2.explore;

import com.ixronix.android.utils.RxUtils;
import com.ixronix.echo.data.model2.discovery.RespDiscoveryRank;

import java.util.List;

import rx.Observable;

public class DiscoveryHotRankDetailsPresenter extends DiscoveryRankDetailsPresenter {


    @Override
    public Observable<List> getDataFromServer(Object result1, int pageIndex) {
        return getApiFamous()
                .getDiscoveryRankHot(mRankType)
                .compose(RxUtils.<RespDiscoveryRank>observeIoToMain())
                .map(result -> parseResp(result1, pageIndex, result));
    }

}
