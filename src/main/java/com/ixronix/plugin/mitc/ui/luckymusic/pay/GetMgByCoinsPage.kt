/*
 * Shows what the remaining MITC costs in coins against the account's coin balance, and lets the
 * user pay by coins or go charge coins. Each game config that arrives is turned into two or three
 * cells by loadData(), and the same pass sets the confirm button through renderConfirm(), so the
 * button always matches the cells just built. Paying runs in a fixed order: the password dialog,
 * then walletManager.checkPwd(), then createOrder(), which reads the current round and then calls
 * the buy API. Once the order is delivered, the page opens the trade order page, finishes and
 * reports "finish" to the router. The amounts mRemainCost, mBalance and mGameBalance are inherited
 * from BaseGetMg.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.view.View
import android.widget.TextView
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.echo.utils.AccountManager
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicOrder
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage
import com.ixronix.plugin.mitc.ui.luckymusic.TradeOrderPage
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.passwordDialog
import com.ixronix.proxy.ui.IToolbar
import rx.Observable
import java.math.BigInteger

/**
 * Get MG paying with echo coins (pay style 4): the MITC that the game and wallet balances leave
 * uncovered (REMAIN_COST) is paid in coins, at the config's coins-per-MITC rate plus its fixed coin
 * cost, rounded up. The order names what the game and wallet balances pay; the server takes the
 * coins. With too few coins the page leads to charging coins instead.
 */
class GetMgByCoinsPage : BaseGetMg() {

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.pay_by_coins)
    }

    /**
     * Coins that pay the remaining MITC.
     */
    private fun costCoins(config: LuckyMusicConfig): Int {
        // A fixed coin cost that is missing or not a number adds nothing, rather than failing the
        // whole config.
        val extra = config.cost_echo_coins.toDoubleOrNull() ?: 0.0
        // The coins-per-MITC rate times the remaining MITC is cut to a whole BigInteger,
        // truncating the fraction, before format(18) gives the value that is read as a Double.
        val coins = config.coinsByMitc.multiply(mRemainCost.toBigDecimal()).toBigInteger().format(18).toDouble()
        // Any fraction costs a whole coin. For example, 12.3 coins plus an extra of 0.5 gives
        // 12.8, which ceil turns into 13.
        return Math.ceil(coins + extra).toInt()
    }

    private fun coinsBalance(): Int {
        // The account's coin string is truncated to a whole number. With no account, or a value
        // that is not a number, the balance is 0, so any positive cost shows as not enough.
        return AccountManager.getCurrentAccount()?.coins?.toDoubleOrNull()?.toInt() ?: 0
    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>?> {
        return LuckyMusicConfigManager.data.map { config ->
            val cost = costCoins(config)
            val balance = coinsBalance()
            // A balance equal to the cost is enough. With a balance of 13 and a cost of 13, the
            // page offers payment instead of charging.
            val enough = balance >= cost
            val list = arrayListOf<Any>()
            list.add(CellHolderData(name = R.string.coins, value = balance.toString()))
            list.add(CellHolderData(name = R.string.mg_pay_value, value = "- $cost"))
            // Only when coins fall short is a red third cell added, and tapping it leads to
            // charging coins.
            if (!enough) {
                list.add(CellHolderData(name = R.string.mg_coins_not_enough, nameColor = R.color.mitc_text_red,
                        valueDrawable = R.drawable.arrow_right, click = { chargeCoins() }))
            }
            // This is called inside the map, so every new config updates the button as well as the
            // list.
            renderConfirm(enough)
            list
        }
    }

    private fun chargeCoins() {
        "http://www.music-app.example/my_coins".go(app)
    }

    fun renderConfirm(enough: Boolean) {
        findViewById<TextView>(R.id.confirm_button).run {
            if (enough) {
                setText(R.string.confirm_pay)
                delayClick {
                    // The dialog gets the password that walletManager last accepted. That value is
                    // empty after a wallet is saved or deleted.
                    passwordDialog(this@GetMgByCoinsPage, walletManager.pwd) {
                        // A wrong password does nothing here. A right one is also cached by
                        // checkPwd() for the next dialog.
                        if (walletManager.checkPwd(it)) {
                            confirmPayment()
                        }
                    }
                }
            } else {
                setText(R.string.mg_charge_coins)
                delayClick { chargeCoins() }
            }
        }
    }

    private fun confirmPayment() {
        // Only a delivered response is handled. Then the page opens the trade order page, closes
        // itself and tells the router, in that order.
        createOrder().networkSubscribe(object : HttpSubscriber<BaseResponse<LuckyMusicOrder>>() {
            override fun deliverResponse(t: BaseResponse<LuckyMusicOrder>?) {
                go(TradeOrderPage::class.java)
                finish()
                PluginRouter.callback(routerBackId, "finish")
            }
        }, this)
    }

    private fun createOrder(): Observable<BaseResponse<LuckyMusicOrder>> {
        val soundId = LuckyMusicMainPage.SELECT_SOUND
        val mg = getBuyMg().format()
        val wallet = walletManager.ethWallet?.address!!
        // Sends "1" when the game balance is above zero and "0" otherwise, so a game balance of
        // 0.5 gives "1".
        val hasReload = if (mGameBalance.toFloat() > 0) "1" else "0"
        // The current round is fetched first, and its roundId goes into the buy request. The game
        // and wallet amounts are passed with format(18).
        return walletManager.currentRoundInfo.flatMap {
            luckyMusicApi.buy(
                    soundId,
                    it.roundId.toString(),
                    mg,
                    wallet,
                    hasReload,
                    null,
                    null,
                    mBalance.format(18),
                    mGameBalance.format(18)
            ).compose(RxFunctions.applyNetSchedulers())
        }
    }

    override fun belowToolbarViewId() = R.id.ptr

    /**
     * The coin summary is one fixed list, so there is no load-more and no pull-to-refresh.
     */
    override fun enableLoadMore() = false
    override fun enablePullToRefresh() = false
}
