/*
 * Builds the paged request for music-coin consume records. It reads the current page, asks
 * ApiMusicCoinHolder's API for that page, applies RxFunctions.applyNetSchedulers() and maps the
 * response to a plain list with ConsumeRecordMapper.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.base.ListPresenter
import com.ixronix.echo.data.model2.MusicCoinConsumeRecord
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import rx.Observable

class MusicCoinConsumeRecordPresenter : ListPresenter<MusicCoinConsumeRecordFragment, List<MusicCoinConsumeRecord>>() {

    /**
     * The page is read when the Observable is built, so each call requests whatever page the
     * request manager holds at that moment.
     */
    override fun loadData(): Observable<List<MusicCoinConsumeRecord>> =
        mRequestResponseManager.page.let { page ->
            ApiMusicCoinHolder.getApi()
                .consumeRecord(page)
                .compose(RxFunctions.applyNetSchedulers())
                .map(ConsumeRecordMapper.instance)
        }
}
