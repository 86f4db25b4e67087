/*
 * Builds the paged request for medal exchange records shown by MusicCoinExchangeRecordActivity. It
 * reads the current page, calls medalExchangeList on ApiMusicCoinHolder's API, applies the net
 * schedulers and maps the response with ExchangeRecordMapper.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.base.ListPresenter
import com.ixronix.echo.data.model2.MedalExchangeMITCRecord
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import rx.Observable

class MusicCoinExchangePresenter : ListPresenter<MusicCoinExchangeRecordActivity, List<MedalExchangeMITCRecord>>() {

    /**
     * The page is read when the Observable is built, so each call requests whatever page the
     * request manager holds at that moment.
     */
    override fun loadData(): Observable<List<MedalExchangeMITCRecord>> =
        mRequestResponseManager.page.let { page ->
            ApiMusicCoinHolder.getApi()
                .medalExchangeList(page)
                .compose(RxFunctions.applyNetSchedulers())
                .map(ExchangeRecordMapper.instance)
        }
}
