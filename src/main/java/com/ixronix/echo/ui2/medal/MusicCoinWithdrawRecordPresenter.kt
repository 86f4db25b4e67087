/*
 * Loads one page of withdrawal records for the list fragment. The page number comes from the
 * request manager, network schedulers are applied, and the response wrapper is reduced to its
 * result list.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.base.ListPresenter
import com.ixronix.echo.data.model2.MusicCoinWithdrawRecord
import com.ixronix.echo.data.model2.RespMusicCoinWithdrawRecordList
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder
import rx.Observable
import rx.functions.Func1

/** 获取提现记录 */
class MusicCoinWithdrawRecordPresenter :
        ListPresenter<MusicCoinWithdrawRecordFragment, List<MusicCoinWithdrawRecord>>() {
    override fun loadData(): Observable<List<MusicCoinWithdrawRecord>> {
        return ApiMusicCoinHolder.getApi()
                .withdrawRecord(mRequestResponseManager.getPage())
                .compose(RxFunctions.applyNetSchedulers())
                .map(
                        Func1<RespMusicCoinWithdrawRecordList, List<MusicCoinWithdrawRecord>> {
                            // Only the result list reaches the fragment; any other field of the
                            // response wrapper is dropped.
                            it.result
                        })
    }
}
