/*
 * Central singleton for the coin feature, built on DataLoadManager. loadDataFromServer fetches
 * either the balance or the config, and the other methods subscribe small Action and Func objects
 * to the base class's data or dataByRefresh to check, charge, prompt for payment or show red
 * packets. open() gates most paths: it reads the account's music_coin_status when the user is
 * logged in and the loaded response's status otherwise. mHandler, hasRedPacket and hasShowUser are
 * shared state that the helper actions read and write.
 */
package com.ixronix.echo.ui2.medal

import android.content.Context
import android.os.Handler
import com.chenenyu.router.Router
import com.ixronix.android.app.IContext
import com.ixronix.android.data.net.RetrofitApi
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.AppProxy
import com.ixronix.android.utils.SystemUtils
import com.ixronix.echo.data.model2.MusicCoin
import com.ixronix.echo.data.model2.payDefault
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.echo.data.model2.voice.SoundItem
import com.ixronix.echo.data.retrofit.ApiMusicCoin
import com.ixronix.echo.music.MusicManager
import com.ixronix.echo.share.ShareHelper
import com.ixronix.echo.ui.account.EchoLoginActivity
import com.ixronix.echo.ui.vip.pay.PayFactory
import com.ixronix.echo.utils.AccountManager
import com.ixronix.manager.DataLoadManager
import rx.Observable
import rx.functions.Action0

object MusicCoinManager : DataLoadManager<MusicCoin>() {

    val tag = "MusicCoinManager"
    /**
     * Handler bound to the looper of the thread that first initializes this object;
     * ShowCoinToastRunnable and CurrencyNotEnoughAction post their UI work through it.
     */
    var mHandler = Handler()
    /**
     * Records whether the last load used the logged-in endpoint; checkCurrency uses it to decide
     * between data and dataByRefresh.
     */
    var isLoginData = false
    var hasRedPacket = false

    val context: Context get() = AppProxy.getApp()

    public override fun loadDataFromServer(): Observable<MusicCoin> {
        // Logged-in users get info() and others get config(); both are unwrapped to a MusicCoin by
        // ExtractMusicCoinFunc.
        isLoginData = AccountManager.isLoggedIn()
        return (if (AccountManager.isLoggedIn()) apiMusicCoin.info() else apiMusicCoin.config())
                .compose(RxFunctions.applyNetSchedulers())
                .map(ExtractMusicCoinFunc)
    }

    override fun getDataByRefresh(): Observable<MusicCoin> {
        return super.getDataByRefresh()
    }

    fun checkCurrency(): Observable<Boolean> {
        // With coins closed the check passes, so callers get true without any request.
        if (!open()) {
            return Observable.just(true)
        }

        // If the last load was not for a logged-in user, this refreshes so the balance matches the
        // current account.
        return (if (isLoginData) data else dataByRefresh).map(HasEnoughCoinsFilter)
    }

    fun currencyNotEnough(voice: MVoiceDetails) {
        data.subscribe(CurrencyNotEnoughAction)
    }

    fun consumeCurrency(voiceInfo: SoundItem<*, *>) {
        if (AccountManager.isLoggedIn()) {
            val musicManager = MusicManager.getInstance()
            // Charges only at the start of playback, when the current position is zero seconds.
            if (musicManager.currentSeconds == 0) {
                data.subscribe(ConsumeCurrencyAction(voiceInfo))
            }
        }
    }

    fun showToast(musicCoin: Float) {
        // Toasts are skipped while the app is not in the foreground.
        if (!SystemUtils.isRuningInTheForeground(AppProxy.getApp())) {
            return
        }

        mHandler.post(ShowCoinToastRunnable(musicCoin))
    }

    fun open(): Boolean {
        if (AccountManager.isLoggedIn()) {
            // A negative status means coins are closed; zero or more means open.
            if (AccountManager.getCurrentAccount().music_coin_status < 0) {
                return false
            }
        } else {
            // Before any response is loaded, resp is null and -1 is used, so coins count as
            // closed.
            if ((resp?.status ?: -1) < 0) {
                return false
            }
        }

        return true
    }

    /**
     * User ids that have already seen a type 7 red packet; this list lives only in memory for this
     * process.
     */
    val hasShowUser = ArrayList<String>()
    fun showRedPackageDialog(context: IContext) {
        if (!AccountManager.isLoggedIn()) {
            // Logged-out users get no packet list request; only the preference flag may be set.
            data.subscribe(MarkRedPackageShownAction)
        } else {
            apiMusicCoin.redPacketList()
                    .compose(RxFunctions.applyNetSchedulers())
                    .subscribe(ShowRedPacketDialogAction(context))
        }
    }

    var hasShowNewUIRedpacket = false
    fun showNewUIRedPacketDialog(context: IContext) {
        apiMusicCoin.redPacketList()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(ShowNewRedPacketAction(context))
    }

    /**
     * Calls RetrofitApi.create2 on every access to build the API proxy.
     */
    internal val apiMusicCoin: ApiMusicCoin
        get() = RetrofitApi.create2(ApiMusicCoin::class.java) as ApiMusicCoin

    fun sendMusicCoin(voice: MVoiceDetails, context: IContext) {
        Router.build("http://www.app-echo.com/music_coin/send")
                .with("voice", voice)
                .go(context.activity)
    }

    fun offlineCharge(context: IContext, voice: MVoiceDetails, successCallback: ShareHelper.ShareSuccessCallback?, action: Action0?) {
        // Opens payment on the first activity with NoOpPayCallback, so the outcome is not handled
        // here.
        PayFactory.payForFirstActivity(14, payDefault,
                NoOpPayCallback()
        )
    }

    public override fun clearData() {
        super.clearData()
    }

    fun toLogin(): Boolean {
        // Redirects only when coins are open and the user is logged out; the return value tells
        // the caller whether the login screen was started.
        if (open() && !AccountManager.isLoggedIn()) {
            EchoLoginActivity.open(AppProxy.getApp())
            return true
        }

        return false
    }
}
