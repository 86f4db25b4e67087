/*
 * Fetches the MusicLens coupon list from the API and offers it in two forms: the first coupon
 * alone, and a banner list holding at most one entry built from that coupon. Both forms read the
 * list through streams inherited from DataLoadManager.
 */
package com.ixronix.echo.manager

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.data.model2.MusicLensCoupons
import com.ixronix.echo.data.model2.news.Banner
import com.ixronix.echo.data.retrofit.MusicLensApiFactory
import com.ixronix.manager.DataLoadManager
import com.ixronix.plugin.util.isEmpty
import rx.Observable

object MusicLensCouponsManager : DataLoadManager<ArrayList<MusicLensCoupons>>() {
    /**
     * Runs the request on the network schedulers and keeps only the result list of each response.
     */
    override fun loadDataFromServer(): Observable<ArrayList<MusicLensCoupons>> {
        return MusicLensApiFactory.createMusicLensApi()
            .musicLensCoupons
            .compose(RxFunctions.applyNetSchedulers())
            .map { it.result }

    }


    val firstCoupons: Observable<MusicLensCoupons?>
        get() = dataByRefresh.map {
            // Emits null when isEmpty reports the list empty; otherwise emits the first coupon.
            if (isEmpty(it)) null else it[0];

        }

    fun data2Banner(): Observable<ArrayList<Banner>> {

        return data.map {
            var banners = ArrayList<Banner>()
            // Only the first coupon is turned into a banner
            it?.forEach {
                // The size check means only the first coupon adds a banner, and a null or empty
                // list gives an empty banner list.
                if (banners.size == 0) {
                    banners.add(Banner().apply {
                        pic = it.pic
                        id = it.id
                        type = (-1018).toString()
                    })
                }
            }
            banners;
        }

    }

}
