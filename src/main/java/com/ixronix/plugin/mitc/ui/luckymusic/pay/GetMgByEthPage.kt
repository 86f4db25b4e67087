/*
 * Shows a payment page that pays for an item in ETH from the wallet, then records the resulting
 * order on the server. loadData reads the config, the wallet balance and the ETH cost, builds the
 * summary rows, and enables the confirm button only when the balance covers the cost. Confirming
 * asks for the wallet password and runs confirmPayment. That chain creates the server order, sends
 * one or two wallet transactions depending on mBalance and mGameBalance, and reports each
 * transaction hash against the order id. Every amount in ETH comes from getCostEth, which scales
 * mRemainCost by the configured ethByMitc rate.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.append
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
import com.ixronix.plugin.wallet.wallet.EchoTransactionManager
import com.ixronix.proxy.ui.IToolbar
import rx.Observable
import java.math.BigDecimal
import java.math.BigInteger

/**
 * Page that pays in ETH; the balances, mRemainCost and mChargeHolder it reads are held by
 * BaseGetMg.
 */
class GetMgByEthPage() : BaseGetMg() {
    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.mg_title_pay_by_eth)
    }

    /**
     * Set from the createOrder response inside confirmPayment; its id is read with !! by every
     * later hash update, so it must be set before any transaction completes.
     */
    var mOrder: LuckyMusicOrder? = null
    /**
     * Runs as one Rx chain: load the config, create the order, compute the ETH cost, then pay by
     * branch. On success it opens the trade order page, closes this page, and tells the router
     * caller to finish.
     */
    fun confirmPayment(pwd: String) {
        EchoTransactionManager.reset()
        var config = LuckyMusicConfig()
        // The config captured here supplies inviteAddress to every buy call below.
        LuckyMusicConfigManager.data
            .flatMap {
                config = it
                createOrder()
            }
            .flatMap {
                mOrder = it.result
                getCostEth()
            }
            .flatMap {
                val soundId = LuckyMusicMainPage.SELECT_SOUND.toBigInteger()
                val cost = it
                // Branch rule by example: a game balance of 0 and a balance of 5 buys with 5; a
                // game balance of 5 and a balance of 0 reloads first; any other mix buys with 0.
                if (mGameBalance.toFloat() == 0f && mBalance.toFloat() != 0f)
                    // Pays with mBalance plus the ETH cost in a single transaction.
                    walletManager.buy(
                        mBalance,
                        soundId,
                        cost,
                        config.inviteAddress,
                        mChargeHolder?.getGas(),
                        mChargeHolder?.getGasLimit(),
                        pwd
                    ).flatMap {
                        // Links the on-chain buy transaction to the server order, so the server
                        // knows which hash settled it.
                        luckyMusicApi.updateBuyTxHash(it.transactionHash, mOrder?.id!!)
                            .compose(RxFunctions.applyNetSchedulers())
                    }
                else if (mGameBalance.toFloat() != 0f && mBalance.toFloat() == 0f) {
                    // reload the game balance first, then buy with the remaining cost in ETH
                    walletManager.reLoad(
                        mGameBalance,
                        soundId,
                        mChargeHolder?.getGas(),
                        mChargeHolder?.getGasLimit(),
                        pwd
                    )
                        .flatMap {
                            // The reload hash is reported before the buy starts, so a failed buy
                            // still leaves the reload recorded.
                            luckyMusicApi.updateReloadTxHash(
                                it.transactionHash,
                                mOrder?.id!!
                            )
                                .compose(RxFunctions.applyNetSchedulers())
                        }.flatMap {
                            // After the reload, the buy passes zero as its first amount and covers
                            // the rest with the ETH cost.
                            walletManager.buy(
                                BigInteger.valueOf(0L),
                                soundId,
                                cost,
                                config.inviteAddress,
                                mChargeHolder?.getGas(),
                                mChargeHolder?.getGasLimit(),
                                pwd
                            )
                        }
                        .flatMap {
                            luckyMusicApi.updateBuyTxHash(it.transactionHash, mOrder?.id!!)
                                .compose(RxFunctions.applyNetSchedulers())
                        }
                } else
                    walletManager.buy(
                        BigInteger.valueOf(0L),
                        soundId,
                        cost,
                        config.inviteAddress,
                        mChargeHolder?.getGas(),
                        mChargeHolder?.getGasLimit(),
                        pwd
                    ).flatMap {
                        luckyMusicApi.updateBuyTxHash(it.transactionHash, mOrder?.id!!)
                    }
            }
            .compose(RxFunctions.addProgressBar(mContext as ILoadingProgress))
            .networkSubscribe(object : HttpSubscriber<BaseResponse<LuckyMusicOrder>>() {
                override fun deliverResponse(t: BaseResponse<LuckyMusicOrder>?) {
                    go(TradeOrderPage::class.java)
                    finish()
                    PluginRouter.callback(routerBackId, "finish")
                }
            }, this)
    }

    /**
     * Builds the server order with the three cost amounts it derives. It uses the same branch rule
     * as confirmPayment, so the amount reported matches the transaction that will be sent.
     */
    private fun createOrder(): Observable<BaseResponse<LuckyMusicOrder>> {
        var costMitcValue = BigInteger.ZERO
        var costReloadMitcValue = BigInteger.ZERO
        var costEthValue = BigInteger.ZERO
        // The mapped value is discarded; this step only fills the captured cost variables for the
        // flatMap below.
        return getCostEth()
            .map {
                costEthValue = it
                if (mGameBalance.toFloat() == 0f && mBalance.toFloat() != 0f)
                    costMitcValue = mBalance
                else if (mGameBalance.toFloat() != 0f && mBalance.toFloat() == 0f)
                    costReloadMitcValue = mGameBalance
            }
            .flatMap {
                val soundId = LuckyMusicMainPage.SELECT_SOUND
                var roundId = ""
                val mg = getBuyMg().format()
                // Throws if the wallet has no ETH address.
                val wallet = walletManager.getEthWallet()?.address!!
                val cost = getCostMitc().toString()
                // Sends 0 when the charge holder is in ETH mode and the holder's ether otherwise;
                // the !! throws when mChargeHolder is null.
                val ether = if (mChargeHolder?.isEth()!!) 0f else mChargeHolder?.ether
                // The current round id from the wallet is sent with the order.
                return@flatMap walletManager.currentRoundInfo
                    .flatMap {
                        roundId = it.roundId.toString()
                        getCostEth()
                    }
                    .flatMap {
                        // All three amounts go to the server as strings through format(18); the
                        // two amounts not chosen by the branch stay zero.
                        val costMitcStr = costMitcValue.format(18)
                        val costReloadMitcStr = costReloadMitcValue.format(18)
                        val costEthStr = costEthValue.format(18)
                        val gas = mChargeHolder?.getGas().toString()
                        luckyMusicApi.buy(
                            soundId,
                            roundId,
                            mg,
                            wallet,
                            "0",
                            null,
                            ether?.format(18),
                            costMitcStr,
                            costReloadMitcStr,
                            costEthStr,
                            gas
                        )
                            .compose(RxFunctions.applyNetSchedulers())
                    }
            }
    }

    /**
     * Emits the rows for the summary list and sets the confirm button to match. For example, a
     * balance of 500 with a cost of 200 leaves 300, so the remainder row and the config row are
     * added.
     */
    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>?> {
        var config: LuckyMusicConfig? = null
        return LuckyMusicConfigManager.data
            .flatMap {
                config = it
                walletManager.balance
                    .flatMap {
                        mEthBalance = it
                        getCostEth()
                    }
                    .map {
                        val cost = it
                        val ethBalance = mEthBalance
                        val costEth = ethBalance.subtract(cost)
                        val list = arrayListOf<Any>()
                        // The check is strictly greater than zero: a balance exactly equal to the
                        // cost counts as not enough.
                        val check = costEth.toFloat() > 0
                        list.add(
                            CellHolderData(
                                name = R.string.mg_wallet_balance,
                                value = getString(R.string.mg_d_eth, mEthBalance.format(8))
                            )
                        )
                        list.add(
                            CellHolderData(
                                name = R.string.mg_pay_value,
                                value = "- " + getString(
                                    R.string.mg_d_eth,
                                    cost.format(8)
                                )
                            )
                        )
                        if (check) {
                            list.add(
                                CellHolderData(
                                    name = R.string.mg_wallet_remain,
                                    value = getString(
                                        R.string.mg_d_eth,
                                        costEth.format(8)
                                    )
                                )
                            )
                            // The config object itself becomes a list row; it is only added when
                            // the balance suffices.
                            list.add(config!!)
                        } else
                            list.add(
                                CellHolderData(
                                    name = R.string.mg_wallet_not_enough,
                                    nameColor = R.color.mitc_text_red,
                                    valueDrawable = R.drawable.arrow_right,
                                    click = {
                                        "wallet".append("&type=ETH").go(app)
                                    })
                            )
                        // Called inside the Rx map, so the button state is refreshed on every data
                        // load.
                        renderConfirm(check)
                        list
                    }
            }
    }

    /**
     * Switches the confirm button between paying and topping up. A payment only starts after
     * checkPwd accepts the entered password.
     */
    fun renderConfirm(enough: Boolean) {
        findViewById<TextView>(R.id.confirm_button).run {
            if (enough) {
                setText(R.string.confirm_pay)
                delayClick {
                    passwordDialog(this@GetMgByEthPage, walletManager.pwd) {
                        if (walletManager.checkPwd(it))
                            confirmPayment(it)
                    }
                }
            } else {
                setText(R.string.mg_goto_top_up)
                delayClick {
                    "wallet".append("&type=ETH").go(app)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so balances shown after a top-up on the wallet page are
        // current.
        doRefresh()
    }

    /**
     * For example, an mRemainCost of 3 at an ethByMitc of 0.5 gives 1.5. toBigInteger drops the
     * fraction, so the result is 1.
     */
    fun getCostEth(): Observable<BigInteger> {
        return LuckyMusicConfigManager.data
            .map {
                val remainEth = BigDecimal(mRemainCost).multiply(it.ethByMitc)
                remainEth.toBigInteger()
            }
    }

    override fun belowToolbarViewId() = R.id.ptr

    /**
     * While a charge holder exists, its view is returned so touches on it are excluded from
     * swiping.
     */
    override fun noSwipeViews(event: MotionEvent?): Array<View?>? {
        return if (mChargeHolder == null)
            super.noSwipeViews(event)
        else
            arrayOf<View?>(mChargeHolder?.view!!)
    }

    /**
     * The list is one fixed summary, so paging and pull-to-refresh are off; refreshes come from
     * onResume.
     */
    override fun enableLoadMore() = false
    override fun enablePullToRefresh() = false
}
