/*
 * Supplies pages of charge records. loadData reads the current page number, calls the
 * charge-record endpoint, applies the network schedulers and then maps each response to its result
 * list through a single mapper object.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.base.ListPresenter
import com.ixronix.echo.data.model2.MusicCoinChargeRecord
import com.ixronix.echo.data.model2.RespMusicCoinChargeRecordList
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder

import rx.Observable
import rx.functions.Func1

class MusicCoinChargeRecordPresenter : ListPresenter<MusicCoinChargeRecordFragment, List<MusicCoinChargeRecord>>() {

    override fun loadData(): Observable<List<MusicCoinChargeRecord>> {
        val currentPage = mRequestResponseManager.page
        return ApiMusicCoinHolder.api.chargeRecord(currentPage)
                .compose(RxFunctions.applyNetSchedulers<RespMusicCoinChargeRecordList>())
                .map(ResultMapper)
    }

    /**
     * Holds no state, so one shared instance serves every load.
     */
    private object ResultMapper : Func1<RespMusicCoinChargeRecordList, List<MusicCoinChargeRecord>> {
        override fun call(listResponse: RespMusicCoinChargeRecordList): List<MusicCoinChargeRecord> {
            return extractResult(listResponse)
        }

        fun extractResult(listEntity: RespMusicCoinChargeRecordList): List<MusicCoinChargeRecord> {
            // Passes the server's list through unchanged, with no filtering or copying.
            return listEntity.result
        }
    }
}
