/*
 * Supplies the config used to convert amounts in the payment screens, and only fetches it for a
 * logged-in account.
 */
package com.ixronix.plugin.mitc.ui.manager

import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.model.api.luckyMusicApi

import rx.Observable

object LuckyMusicConfigManager : MitcDataManager<LuckyMusicConfig>() {
    override fun loadDataFromServer(): Observable<LuckyMusicConfig> {
        // When logged out, a single null is emitted instead of calling the API, so subscribers
        // must check for null, as PayStyleHolder does.
        if (!AccountManager.isLoggedIn()) {
            return Observable.just(null)
        }
        return luckyMusicApi.config()
            .compose(RxFunctions.applyNetSchedulers())
            .map {
                return@map it.result
            }
    }

    override fun getData(): Observable<LuckyMusicConfig> {
        return super.getData()
    }
}
