/*
 * Loads pages of the medal ranking and feeds extra header data to the fragment. The map step of
 * each response renders the price right away and keeps the viewer's own rank when the response
 * carries one. setData then pushes that rank after the base list update, at most once per such
 * response.
 */
package com.ixronix.echo.ui2.medal

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.base.ListPresenter
import com.ixronix.echo.data.model2.MusicMedalRank
import com.ixronix.echo.data.model2.MusicMedalRankResult
import com.ixronix.echo.data.model2.RespMedalRankList
import com.ixronix.echo.data.retrofit.ApiMusicCoinHolder

import rx.Observable

class MedalRankingPresenter : ListPresenter<MedalRankingFragment, List<MusicMedalRank>>() {
    private var mRespResult: MusicMedalRankResult? = null
    private var mMyRank: MusicMedalRank? = null
    private var mIsChange = false

    override fun loadData(): Observable<List<MusicMedalRank>> {
        val page = requestResponseManager.page
        return ApiMusicCoinHolder.api.medalRankList(page)
                .compose(RxFunctions.applyNetSchedulers<RespMedalRankList>())
                .map {
                    val result = it.result
                    mRespResult = result

                    if (mRespResult != null) {
                        view?.renderMitcPrice(mRespResult!!)
                    }

                    // When my is null, the rank stored from earlier is kept and the flag stays
                    // false.
                    result.my?.let {
                        mMyRank = result.my
                        mIsChange = true
                    }

                    result.rank_list
                }
    }

    override fun setData(page: Int, list: MutableList<Any?>?) {
        super.setData(page, list)

        // Clearing the flag stops a later page that has no my entry from drawing the old rank
        // again.
        if (mIsChange) {
            setMyRank()
            mIsChange = false
        }
    }

    private fun setMyRank() {
        mMyRank?.let {
            view?.renderMyRank(mMyRank!!)
        }
    }

}
