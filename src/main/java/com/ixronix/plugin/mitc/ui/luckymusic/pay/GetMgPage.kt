/*
 * Lets the user enter an Mg amount, prices it in MITC and pays for it from the game balance and
 * the wallet, or sends the user to a top-up page when those two don't cover the cost. loadData
 * fetches the cost, the wallet balance and the game balance, fills the value cells and computes
 * the shortfall mRemain; refresh then shows either the pay-style choices (shortfall) or the charge
 * holder (no shortfall). submit branches the same way. With a shortfall it opens the page for
 * SELECT_PAY_STYLE. Otherwise, after checkPay and a password check, it creates an order; for an
 * eth charge it also runs the companion pay chain, which reloads and/or buys on chain and reports
 * the transaction hashes.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.StringUtils
import com.ixronix.android.utils.ToastUtils
import com.ixronix.echo.data.model2.vip.pay.PayStyle
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.toBigInteger18
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicOrder
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage
import com.ixronix.plugin.mitc.ui.luckymusic.TradeOrderPage
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.ChargeHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.PayStyleHolder
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.mitc.util.passwordDialog
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.wallet.ui.CreateWalletPage
import com.ixronix.plugin.wallet.wallet.EchoTransactionManager
import com.ixronix.proxy.router.RouterResponse
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback
import java.math.BigInteger
import rx.Observable
import rx.functions.Action1

/**
 * Implements ILoadingProgress so that loadData can hand this page to RxFunctions.addProgressBar;
 * the progress callbacks toggle spinners on four value cells rather than opening a dialog.
 */
class GetMgPage : PluginPage(), ILoadingProgress {
    private lateinit var mPayStyleHolder: CellHolder
    private lateinit var mPayStyleLayout: LinearLayout
    private lateinit var mEditHolder: CellHolder
    private lateinit var mPriceHolder: CellHolder
    private lateinit var mGameBalanceHolder: CellHolder
    private lateinit var mBalanceHolder: CellHolder
    private lateinit var mMoreHolder: CellHolder
    /**
     * Nullable because renderCharge creates it after renderInfo has already started the first
     * load, so the load response and noSwipeViews reach it through safe calls.
     */
    private var mChargeHolder: ChargeHolder? = null
    private lateinit var mChargeLayout: LinearLayout
    private lateinit var mItemLayout: LinearLayout
    private lateinit var mCloseIv: View
    private lateinit var mSubmitBtn: TextView
    /**
     * Holds the five value cells in mItemLayout (edit, price, game balance, wallet balance,
     * remain) that checkMgNum collapses and refresh redraws; the pay-style header cell is kept out
     * of it.
     */
    private val mHolderList = mutableListOf<CellHolder>()

    private val mPayStyle = mutableListOf<PayStyle>()
    var mPayStyleHolders: MutableList<PayStyleHolder> = ArrayList()
    /**
     * The holder whose type matches SELECT_PAY_STYLE; it stays null if that type is not 4, 6 or 7
     * until the user taps a holder.
     */
    private var mSelectHolder: PayStyleHolder? = null
    /**
     * Set by loadData and cleared by the latest pass; checkPay refuses while it is set, so direct
     * payment never uses a cost computed for older input.
     */
    private var isLoading = false

    override fun showProgress(text: Int) {
        // The resource id is ignored; both overloads show the same four spinners.
        showProgress("")
    }

    override fun showProgress(text: CharSequence?) {
        mBalanceHolder.setProgressVisibility(View.VISIBLE)
        mGameBalanceHolder.setProgressVisibility(View.VISIBLE)
        mMoreHolder.setProgressVisibility(View.VISIBLE)
        mPriceHolder.setProgressVisibility(View.VISIBLE)
    }

    override fun hideProgress() {
        mBalanceHolder.setProgressVisibility(View.GONE)
        mGameBalanceHolder.setProgressVisibility(View.GONE)
        mMoreHolder.setProgressVisibility(View.GONE)
        mPriceHolder.setProgressVisibility(View.GONE)
    }

    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        // With no eth wallet the router receives a CreateWalletPage tagged "getmg" instead of this
        // page; createOrder reads ethWallet's address and fails without one.
        if (walletManager.ethWallet == null) {
            return Observable.just<PluginBaseInterface>(CreateWalletPage().apply { mPageAfterCreate = "getmg" })
        }
        return super.getProxy(context)
    }

    override fun setData(page: Int, data: MutableList<Any?>?) {
        super.setData(page, data)
    }

    override fun getToolbarFlags(): Int = 1

    override fun contentLayoutRes(): Int {
        return R.layout.buy_mg_dialog
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.exchange_mg)
    }

    override fun belowToolbarViewId(): Int = R.id.content_ll

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        mItemLayout = findViewById(R.id.item_ll) as LinearLayout
        mPayStyleLayout = findViewById(R.id.pay_sytle_ll) as LinearLayout
        mChargeLayout = findViewById(R.id.charge_ll) as LinearLayout
        mCloseIv = findViewById(R.id.iv_close)
        mSubmitBtn = findViewById(R.id.submit) as TextView
        // The layout lookups must come first because checkMgNum inside renderInfo sets heights on
        // mPayStyleLayout and mChargeLayout; setListener must come after renderInfo because it
        // reads mEditHolder.
        renderInfo()
        refreshPayStyle()
        renderCharge()
        setListener()
    }

    override fun noSwipeViews(event: MotionEvent?): Array<View>? {
        // Exempts the charge holder's view from swipe handling; before renderCharge there is
        // nothing to exempt.
        return if (mChargeHolder == null) null else arrayOf(
            mChargeHolder?.view!!
        )
    }

    private fun setListener() {
        mEditHolder.mEt!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each keystroke reschedules the reload (debounced), while the cell collapse below
                // reacts at once.
                loadDataDelay()
                checkMgNum()
            }
        })

        mSubmitBtn.delayClick {
            submit()
        }
    }

    private fun submit() {
        // A positive shortfall means the game and wallet balances together can't cover the cost,
        // e.g. cost 10, wallet 3, game 4 gives 3, so the user is sent to the page of the selected
        // pay style.
        if (mRemain.toFloat() > 0) {
            Pages.openClass(
                app,
                when (SELECT_PAY_STYLE.type) {
                    4 ->
                        GetMgByCoinsPage::class.java

                    6 ->
                        MitcTopUpPage::class.java

                    7 ->
                        GetMgByEthPage::class.java

                    else ->
                        GetMgByCoinsPage::class.java
                }
            ).with(BaseGetMg.MG, buyMg)
                .with(BaseGetMg.GAME_MITC_BALANCE, mGameBalance)
                .with(BaseGetMg.WALLET_MITC_BALANCE, mBalance)
                .with(BaseGetMg.REMAIN_COST, mRemain)
                .with(BaseGetMg.TRANSACTION_COUNT, getTransactionCount())
                .go(activity, IRouterCallback { response: RouterResponse? ->
                    finish(this@GetMgPage)
                    PluginRouter.callback(routerBackId, "finish")
                })
        } else if (checkPay()) {
            passwordDialog(this, walletManager.pwd, Action1<String> {
                if (walletManager.checkPwd(it)) {
                    // hasReload is "1" whenever some game balance exists, matching createOrder's
                    // split, which draws on it first.
                    val orderOb = createOrder(if (mGameBalance.toFloat() > 0) "1" else "0")
                        .map { response ->
                            response.result
                        }
                    // For an eth charge the created order feeds pay(), which makes the on-chain
                    // reload and/or buy; otherwise creating the order is the whole operation.
                    val resultOb: Observable<LuckyMusicOrder> = if (mChargeHolder?.isEth()!!) {
                        pay(
                            orderOb,
                            it,
                            mGameBalance,
                            mCostPrice,
                            mChargeHolder?.getGas(),
                            mChargeHolder?.getGasLimit()
                        )
                            .map { t ->
                                t.result
                            }
                    } else {
                        orderOb
                    }
                    resultOb.networkSubscribe(object : HttpSubscriber<LuckyMusicOrder>() {
                        override fun deliverResponse(t: LuckyMusicOrder?) {
                            // On success the user lands on the order list and this page closes,
                            // reporting "finish" back like the shortfall path.
                            this@GetMgPage.go(TradeOrderPage::class.java)
                            finish(this@GetMgPage)
                            PluginRouter.callback(routerBackId, "finish")
                        }

                    }, this@GetMgPage as PluginPage)
                }
            })
        }
    }

    private fun checkPay(): Boolean {
        // An empty or zero amount formats to zero and is rejected with a toast.
        if (buyMg.format().toDouble() == 0.0) {
            ToastUtils.show(app, R.string.notice_empty_mg)
            return false
        }
        // The check depends on the charge kind: eth sufficiency for eth, coin sufficiency
        // otherwise.
        if (mChargeHolder?.isEth()!!) {
            if (!mChargeHolder?.isEthEnough!!) {
                ToastUtils.show(app, R.string.notice_eth_charge_not_enough)
                return false
            }
        } else {
            if (!mChargeHolder?.isCoinEnough!!) {
                ToastUtils.show(app, R.string.notice_coin_charge_not_enough)
                return false
            }
        }
        // Returns false without a toast while a load is in flight; the user just has to tap again.
        return !isLoading
    }

    private fun createOrder(hasReload: String): Observable<BaseResponse<LuckyMusicOrder>> {
        val soundId = LuckyMusicMainPage.SELECT_SOUND
        val mg = buyMg.format()
        val wallet = walletManager.ethWallet?.address!!
        val costPrice = mCostPrice.toString()
        var eth: Float?
        if (mChargeHolder?.isEth()!!) {
            eth = 0f
        } else {
            eth = mChargeHolder?.ether
        }

        var costReloadMitc = BigInteger.ZERO
        var costWalletMitc = BigInteger.ZERO
        // Splits the cost: game balance first, then wallet. Cost 10 with game 12 gives reload 10,
        // wallet 0; game 0 gives wallet 10; game 4 gives reload 4, wallet 6.
        if (mGameBalance.subtract(mCostPrice).toFloat() >= 0) {
            costReloadMitc = mCostPrice

        } else if (mGameBalance == BigInteger.ZERO) {
            costWalletMitc = mCostPrice
        } else {
            costReloadMitc = mGameBalance
            costWalletMitc = mCostPrice.subtract(mGameBalance)
        }


        // The current round is fetched first because its id is part of the buy request.
        return walletManager.getCurrentRoundInfo()
            .flatMap {
                val roundId = it.roundId.toString()
                val gas = mChargeHolder?.getGas()
                val costWallet = costWalletMitc.format(18)
                val costReload = costReloadMitc.format(18)
                luckyMusicApi.buy(
                    soundId,
                    roundId,
                    mg,
                    wallet,
                    hasReload,
                    null,
                    eth?.format(18),
                    costWallet,
                    costReload,
                    "",
                    gas.toString()
                ).compose(RxFunctions.applyNetSchedulers())
            }
    }

    private fun renderCharge() {
        // The holder is attached to mContext before its view is added to the charge layout.
        mChargeHolder = ChargeHolder(mChargeLayout)
        mChargeHolder?.onAttach(mContext)
        mChargeLayout.addView(mChargeHolder?.view)
    }

    private fun renderInfo() {
        // Clearing both the list and the layout lets this run again without duplicating cells.
        mHolderList.clear()

        mItemLayout.removeAllViews()

        // the cells name only what differs from CellHolderData's defaults
        var data =
            CellHolderData(R.string.mg_num, type = CellHolderData.TYPE_ET, des = getString(R.string.mg_des))
        // The input cell; its mEt text drives buyMg, the debounced reload and checkMgNum.
        mEditHolder = CellHolder(mItemLayout, data)

        data =
            CellHolderData(R.string.mg_mitc_price, getPrice(), height = 40.dp)
        mPriceHolder = CellHolder(mItemLayout, data)
        data = CellHolderData(R.string.mg_mitc_game_balance, getPrice(), line = View.GONE, height = 35.dp)
        mGameBalanceHolder = CellHolder(mItemLayout, data)
        data = CellHolderData(R.string.mg_wallet_balance, getPrice(), height = 35.dp)
        mBalanceHolder = CellHolder(mItemLayout, data)
        data =
            CellHolderData(R.string.mg_mitc_remain, getPrice(), des = " ")
        mMoreHolder = CellHolder(mItemLayout, data)
        // The header for the pay-style section; it goes into mPayStyleLayout, not mHolderList.
        data = CellHolderData(R.string.mg_pay_style, nameColor = R.color.text_color_dark_gray, line = 8, height = 20.dp)
        mPayStyleHolder = CellHolder(mItemLayout, data)

        mHolderList.add(mEditHolder)
        mHolderList.add(mPriceHolder)
        mHolderList.add(mGameBalanceHolder)
        mHolderList.add(mBalanceHolder)
        mHolderList.add(mMoreHolder)

        // Cells are built with mItemLayout as parent but attached here, in list order.
        for (h in mHolderList) {
            mItemLayout.addView(h.view)
        }

        mPayStyleLayout.addView(mPayStyleHolder.view)
        // The first load and collapse happen while the field is still empty, so the value cells
        // start hidden.
        loadData()
        checkMgNum()
    }

    private fun refreshPayStyle() {
        val types = mutableListOf(4, 6, 7)
        // The first call builds one holder per type; later calls, made after each load, only push
        // the new shortfall.
        if (mPayStyleHolders.size == 0) {
            for (type in types) {
                val data = PayStyle(type)
                mPayStyle.add(data)
                // On the first call from onViewCreated, mRemain is still zero because loadData's
                // response arrives later; updateRemain delivers the real value.
                val h = PayStyleHolder(mPayStyleLayout, data, mRemain)
                mPayStyleHolders.add(h)
                mPayStyleLayout.addView(h.itemView)
                if (SELECT_PAY_STYLE.type == type) {
                    mSelectHolder = h
                }
                h.itemView.delayClick {
                    // SELECT_PAY_STYLE lives in the companion, so the choice outlives this page
                    // instance and is what submit reads.
                    SELECT_PAY_STYLE = h.data
                    // The previously selected holder and then the new one are refreshed after the
                    // selection changes.
                    mSelectHolder?.refresh()
                    mSelectHolder = h

                    h.refresh()
                }
            }
        } else {
            for (h in mPayStyleHolders) {
                h.updateRemain(mRemain)
            }
        }
    }

    /**
     * One shared Runnable instance, so removeRunnable can cancel a pending post.
     */
    var mLoaddataRunnable: Runnable = Runnable { loadData() }
    private fun loadDataDelay() {
        // Debounce: typing "1", "12", "123" within 300 ms each leaves one load, 300 ms after the
        // last key.
        APPConfig.removeRunnable(mLoaddataRunnable)
        APPConfig.postDelayed(mLoaddataRunnable, 300)
    }

    private var mCostPrice = BigInteger.ZERO // 兑换的总额
    private var mBalance = BigInteger.ZERO // 钱包余额， MITC
    private var mGameBalance = BigInteger.ZERO // 余额宝余额，MITC
    /**
     * These flags stop the balances from being fetched again once one fetch has succeeded; later
     * passes replay the stored values.
     */
    private var mBalanceSuccess: Boolean = false
    private var mGameBalanceSuccess: Boolean = false
    /**
     * Kept so later passes can re-emit it instead of fetching player earnings again.
     */
    private var mPlayerInfo: PlayerInfo? = null
    /**
     * The shortfall: the cost minus the wallet and game balances, floored at zero.
     */
    private var mRemain = BigInteger.ZERO
    /**
     * Each pass captures its own number; a response whose number no longer matches is stale.
     */
    private var mLoadSeq = 0
    /**
     * Responses overwrite the shared balance fields; only the latest load sets the cost. Callers
     * gate on isLoading before using them.
     */
    private fun loadData() {
        isLoading = true
        val seq = ++mLoadSeq
        val wm = walletManager
        // Prices the amount currently in the field.
        wm.getHowMuchMitcByMg(buyMg)
            .flatMap {
                if (seq == mLoadSeq) mCostPrice = it
                logd("cost price: ${it.format(8)}")
                // wallet and game balances are fetched only until the first success
                if (mBalanceSuccess) {
                    Observable.just(mBalance)
                } else {
                    wm.mitcBalance
                }
            }
            .flatMap {
                // Written even by stale passes, which is harmless because the balance does not
                // depend on the amount.
                mBalance = it
                mBalanceSuccess = true
                if (mGameBalanceSuccess) {
                    Observable.just(mPlayerInfo)
                } else {
                    wm.playerEarnings
                }
            }.compose<PlayerInfo>(
                RxFunctions.addProgressBar(this@GetMgPage)
            )
            .subscribe(object : HttpSubscriber<PlayerInfo>() {
                override fun deliverResponse(t: PlayerInfo?) {
                    // A stale response is dropped entirely; isLoading stays set until the newest
                    // pass finishes.
                    if (seq != mLoadSeq) return
                    mPlayerInfo = t
                    mGameBalance = t?.totalBalance!!
                    mGameBalanceSuccess = true
                    // Example: cost 10, wallet 3, game 4 gives 3; with cost 5 it would be -2 and
                    // become 0.
                    mRemain = mCostPrice.subtract(mBalance.add(mGameBalance))
                    if (mRemain.format().toFloat() < 0) {
                        mRemain = BigInteger.ZERO
                    }
                    (mPriceHolder.data as CellHolderData).value = getPrice(mCostPrice)

                    (mGameBalanceHolder.data as CellHolderData).value =
                        "- " + getPrice(if (mGameBalance.subtract(mCostPrice).toDouble() > 0) mCostPrice else mGameBalance)
                    ((mBalanceHolder.data) as CellHolderData).value = if (mGameBalance.subtract(mCostPrice).toDouble() >= 0) {
                        "- " + getPrice(BigInteger.ZERO)
                    } else {
                        val balanceCost = mCostPrice.subtract(mGameBalance)
                        if (mBalance.subtract(balanceCost).toDouble() >= 0) {
                            "- " + getPrice(balanceCost)
                        } else {
                            "- " + getPrice(mBalance)
                        }
                    }
                    // With no shortfall the remain cell is plain text; otherwise a tappable "to
                    // buy" span follows the amount.
                    if (mRemain.toFloat() == 0f) {
                        (mMoreHolder.data as CellHolderData).value = getPrice(mRemain)
                    } else {
                        (mMoreHolder.data as CellHolderData).value = Spans.getSpans(
                            Spans(getPrice(mRemain)),
                            Spans("  "),
                            Spans(
                                getString(R.string.to_buy),
                                {
                                    // The tap opens the user page through PluginRouter.
                                    PluginRouter.build("https://plugin-host.example/user").go(activity)
                                },
                                context.resource.getColor(R.color.mitc_blue)
                            )
                        )
                    }
                    (mMoreHolder.data as CellHolderData).valueColor = R.color.mitc_text_red

                    // The charge holder gets the same count that submit passes on, computed from
                    // the new balances.
                    mChargeHolder?.transactionCount = getTransactionCount()
                    refresh()
                    // Updates every pay-style holder with the new shortfall.
                    refreshPayStyle()
                    isLoading = false
                }

                override fun onErrorResponse(e: ApiException?) {
                    super.onErrorResponse(e)
                    // An older pass's failure leaves the flag for the newer pass to clear.
                    if (seq == mLoadSeq) isLoading = false
                }
            })


    }

    private fun checkMgNum() {
        // Runs on every keystroke, not debounced.
        val t = mEditHolder.mEt!!.text.trim().toString()
        // An empty or zero amount collapses every section except the input cell.
        if (StringUtils.parseFloat(t) == 0f) {
            for (holder in mHolderList) {
                if (holder != mEditHolder) {
                    holder.view.layoutParams.height = 0
                }
            }
            mPayStyleLayout.layoutParams.height = 0
            mChargeLayout.layoutParams.height = 0
        } else {
            for (holder in mHolderList) {
                holder.view.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            // The pay-style section gets a fixed height rather than wrap content.
            mPayStyleLayout.layoutParams.height = 180.dp
            mChargeLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    private fun getTransactionCount(): Int {
        return when {
            // The result goes to the charge holder and the next page. A game balance equal to a
            // nonzero cost counts as 1.
            mGameBalance > mCostPrice || (mGameBalance == mCostPrice && mCostPrice.signum() > 0) -> 1
            // No game balance gives 2; a partial one gives 3, e.g. game 4 and cost 10, where both
            // a reload and a buy are needed.
            mGameBalance.format(18).toFloat() == 0f -> 2
            else -> 3
        }
    }

    /**
     * Re-read from the field on every access, so each caller sees the text as it is at that
     * moment.
     */
    private val buyMg: BigInteger
        get() = mEditHolder.mEt?.text.toString().toBigInteger18()

    /**
     * Redraws the cells, then shows the pay styles when there is a shortfall or the charge holder
     * when there is none.
     */
    private fun refresh() {
        for (holder in mHolderList) {
            holder.refresh()
        }
        if (mRemain.toFloat() == 0f) {
            mPayStyleLayout.visibility = View.GONE
            mChargeLayout.visibility = View.VISIBLE
        } else {
            mPayStyleLayout.visibility = View.VISIBLE
            mChargeLayout.visibility = View.GONE
        }
    }

    /**
     * Called with no argument, it formats zero, which the cells show until the first load fills
     * them.
     */
    private fun getPrice(p: BigInteger = BigInteger.ZERO): String {
        return getString(
            R.string.x_mitc,
            p.format(moneyFormat = true)
        )
    }


    companion object {
        /**
         * Defaults to type 4, which submit also maps to the coins page.
         */
        var SELECT_PAY_STYLE = PayStyle(4)

        /**
         * Builds the on-chain payment for an order: a reload when the game balance covers the
         * cost, a buy when it is zero, otherwise a reload of the whole game balance followed by a
         * buy of the rest.
         */
        fun pay(
            orderOb: Observable<LuckyMusicOrder>,
            pwd: String,
            gameBalance: BigInteger,
            costPrice: BigInteger,
            gas: BigInteger?,
            gasLimit: BigInteger?
        ): Observable<BaseResponse<LuckyMusicOrder>> {
            // The transaction manager is reset before the chain is built.
            EchoTransactionManager.reset()


            // reloadOnly is tested first, so with game balance and cost both zero the reload
            // branch is taken.
            val reloadOnly = (gameBalance.subtract(costPrice).toFloat() >= 0)
            val buyOnly = gameBalance == BigInteger.ZERO
            return orderOb.flatMap { order ->
                when {
                    reloadOnly -> reLoadMg(order, pwd, costPrice, gas, gasLimit)
                    buyOnly -> buyMg(order, pwd, gameBalance, costPrice, gas, gasLimit)
                    else -> {
                        // The buy starts only after the reload's hash update has emitted, so the
                        // two on-chain calls run one after the other.
                        reLoadMg(order, pwd, gameBalance, gas, gasLimit).flatMap {
                            buyMg(order, pwd, gameBalance, costPrice, gas, gasLimit)
                        }
                    }
                }
            }
        }

        fun buyMg(
            order: LuckyMusicOrder,
            pwd: String,
            gameBalance: BigInteger,
            costPrice: BigInteger,
            gas: BigInteger?,
            gasLimit: BigInteger?
        ): Observable<BaseResponse<LuckyMusicOrder>> {
            // The wallet pays whatever the game balance doesn't cover, e.g. cost 10, game 4 gives
            // 6; in the buy-only branch the game balance is zero, so the full cost is bought.
            val walletCostMitc = costPrice.subtract(gameBalance)
            // The config is loaded first for its invite address; the wallet buy's transaction hash
            // is then recorded against the order id.
            return LuckyMusicConfigManager.data.flatMap { config ->
                walletManager.buy(
                    walletCostMitc,
                    BigInteger.valueOf(LuckyMusicMainPage.SELECT_SOUND.toLong()),
                    BigInteger.valueOf(0),
                    config.inviteAddress,
                    gas,
                    gasLimit,
                    pwd
                )
            }.flatMap {
                luckyMusicApi.updateBuyTxHash(it.transactionHash, order.id)
                    .compose(RxFunctions.applyNetSchedulers())
            }
        }

        fun reLoadMg(
            order: LuckyMusicOrder,
            pwd: String,
            reloadCost: BigInteger,
            gas: BigInteger?,
            gasLimit: BigInteger?
        ): Observable<BaseResponse<LuckyMusicOrder>> {
            // Reloads the given amount for the selected sound, then records the transaction hash
            // against the order via updateReloadTxHash.
            return walletManager.reLoad(
                reloadCost,
                BigInteger.valueOf(LuckyMusicMainPage.SELECT_SOUND.toLong()),
                gas,
                gasLimit,
                pwd
            )
                .flatMap {
                    luckyMusicApi.updateReloadTxHash(
                        it.transactionHash,
                        order.id
                    )
                        .compose(RxFunctions.applyNetSchedulers())
                }
        }


        /**
         * Pays an order that already exists, rebuilding pay's inputs from it instead of from this
         * page's fields.
         */
        fun pay(
            order: LuckyMusicOrder,
            pwd: String
        ): Observable<BaseResponse<LuckyMusicOrder>> {
            val orderOb = Observable.just(order)
            // cost_reload_mitc takes the game-balance role, so the split repeats createOrder's:
            // reload 4 of a total of 10 gives a reload of 4 then a buy of 6. BigInteger(String)
            // throws NumberFormatException if gas_price is not integer text.
            return LuckyMusicConfigManager.data
                .flatMap { config ->
                    pay(
                        orderOb,
                        pwd,
                        order.cost_reload_mitc.toBigInteger18(),
                        order.getTotalCost(),
                        BigInteger(order.gas_price),
                        config.gasLimit()
                    )
                }
        }
    }
}
