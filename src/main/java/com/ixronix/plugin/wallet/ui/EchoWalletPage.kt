/*
 * Shows a wallet page with a wallet-manager entry, MITC and ETH wallet rows and a coin-account
 * row, under a header showing a combined balance. The framework calls buildAdapterHolder, which
 * registers holders and inflates the header, before loadData builds the rows, so the header views
 * exist when tokenList writes to them. Each row carries a balance Observable. When it emits, its
 * map stores the raw amount in a field and calls updateTotalBalance, which reloads the config and
 * rewrites the header total from all stored balances. getProxy swaps in a wallet creation page
 * when no ETH wallet exists.
 */
package com.ixronix.plugin.wallet.ui

import android.view.View
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.echo.data.model2.account.MAccount
import com.ixronix.echo.utils.AccountManager
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.EtherTx
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.toBigInteger18
import com.ixronix.plugin.extension.append
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.setBackgroundResource
import com.ixronix.plugin.extension.setLineVisibility
import com.ixronix.plugin.extension.setNavigationIcon
import com.ixronix.plugin.extension.setTitleTextColor
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.color
import com.ixronix.plugin.util.screenWidth
import com.ixronix.plugin.wallet.ui.holder.AccountLabelData
import com.ixronix.plugin.wallet.ui.holder.AccountLabelHolder
import com.ixronix.plugin.wallet.ui.holder.EtherTxHolder
import com.ixronix.plugin.wallet.ui.holder.WalletHolder
import com.ixronix.plugin.wallet.ui.holder.WalletHolderData
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback
import java.math.BigDecimal
import java.math.BigInteger
import java.math.MathContext
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import rx.Observable

class EchoWalletPage : PluginPage() {

    /**
     * Raw amounts start at zero, so the header total can be computed as soon as any one source
     * reports, and sources not yet heard from add nothing.
     */
    private var mLuckyMusicMitcBalance = BigInteger.ZERO
    private var mMusicLifeBalance = BigInteger.ZERO
    private var mWalletMitcBalance = BigInteger.ZERO
    private var mEchoCoinsBalance = BigInteger.ZERO
    private var mEthBalance = BigInteger.ZERO
    private lateinit var mHeadView: View
    private lateinit var mTitleTv: TextView
    private lateinit var mBalanceTv: TextView

    override fun contentLayoutRes() = R.layout.page_account_details

    override fun setupToolbar(toolbar: IToolbar) {
        super.setupToolbar(toolbar)
        toolbar.setTitleTextColor(R.color.white.color(activity!!))
        toolbar.setBackgroundResource(R.color.wallet_blue)
        toolbar.setNavigationIcon(R.drawable.ic_navigation)
        toolbar.setLineVisibility(View.GONE)
        (toolbar as View).layoutParams.width = screenWidth()
        setTitle(R.string.wallet_title)
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        adapter.build(WalletHolderData::class.java, WalletHolder::class.java)
        adapter.build(AccountLabelData::class.java, AccountLabelHolder::class.java)
        adapter.build(EtherTx::class.java, EtherTxHolder::class.java)
        // The header must be added here, because createHeadView initializes mTitleTv and
        // mBalanceTv, which the next lines and tokenList use.
        view.addHeaderView(createHeadView())

        mTitleTv.text = getString(R.string.echo_wallet_balance)
        mBalanceTv.text = "0"
    }

    override fun belowToolbarView(): View {
        return findViewById(R.id.ptr)
    }

    private fun createHeadView(): View {
        mHeadView = View.inflate(activity, R.layout.account_details_header, null)

        mBalanceTv = mHeadView.findViewById(R.id.balance_tv)
        mTitleTv = mHeadView.findViewById(R.id.title_tv)
        return mHeadView
    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {
        return tokenList()
    }

    private fun tokenList(): Observable<List<Any>> {
        // Resets the header total on each load until a balance Observable emits and
        // updateTotalBalance rewrites it.
        mBalanceTv.text = "0"
        val list = ArrayList<Any>()
        // Tapping the wallet-manager entry opens WalletManagerPage, and the router callback then
        // closes this page.
        list.add(AccountLabelData(R.string.my_block_wallet, getString(R.string.wallet_manager), click = View.OnClickListener {
            this@EchoWalletPage.go(WalletManagerPage::class.java, IRouterCallback {
                finish(this@EchoWalletPage)
            })
        }))
        // 钱包MITC
        list.add(WalletHolderData("MITC", "0", getWalletMitcBalance(), View.OnClickListener {
            "wallet".append("&type=${AccountDetailsPage.TYPE_MITC}").go(app)
        }))
        // ETH钱包
        list.add(WalletHolderData("ETH", "0", getWalletEthBalance(), View.OnClickListener {
            "wallet".append("&type=${AccountDetailsPage.TYPE_ETH}").go(app)
        }))

        // 币币账户
        list.add(AccountLabelData(R.string.echo_coin_account))
        // 充值币子
        list.add(WalletHolderData(getString(R.string.mg_charge_coins), "0", getEchoCoinsBalance(), View.OnClickListener {
            "http://www.music-app.example/my_coins".go(app)
        }))

        // The list is emitted once, after a 16 ms delay, on the schedulers from
        // applyNetSchedulers.
        return Observable.just<List<Any>>(list).delay(16, TimeUnit.MILLISECONDS).compose(RxFunctions.applyNetSchedulers())
    }

    /**
     * The map runs only when the returned Observable is subscribed, so mEchoCoinsBalance changes
     * then rather than when this method is called. It emits the coins value unformatted, unlike
     * the two wallet balances.
     */
    private fun getEchoCoinsBalance(): Observable<String> {
        val account: MAccount = AccountManager.getCurrentAccount()
        return Observable.just(account.coins).map {
            mEchoCoinsBalance = it.toBigInteger18()
            updateTotalBalance()
            it
        }
    }

    /**
     * Fetches a fresh config on each call, so every balance emission triggers a config request,
     * and whichever response arrives last sets the header. Example: 100 coins at rate 2, no ETH
     * and 50 wallet MITC with usdtMitc 10 give (200 + 0 + 50) / 10 = 25. toBigInteger drops any
     * fraction, so 25.9 would show as 25.
     */
    private fun updateTotalBalance() {
        // 总余额 = (币子余额*币子兑MITC汇率 + 以太余额*以太兑MITC汇率 + 钱包MITC余额) / usdtMitc，每次余额变化时重新计算
        LuckyMusicConfigManager.getDataByRefresh().compose(RxFunctions.applyNetSchedulers()).subscribe({
            val config = it
            val usdtMitc = config.usdtMitc
            val _1 = BigDecimal(usdtMitc)
            // DECIMAL128 caps each division at 34 significant digits, so a non-terminating
            // quotient is rounded instead of throwing as exact BigDecimal division would.
            val _2 = BigDecimal(mEchoCoinsBalance).multiply(config.mitcByCoins).divide(_1, MathContext.DECIMAL128)
            val _3 = BigDecimal(mEthBalance).multiply(config.mitcByEth).divide(_1, MathContext.DECIMAL128)
            val _4 = BigDecimal(mWalletMitcBalance).divide(_1, MathContext.DECIMAL128)
            mBalanceTv.text = _2.add(_3).add(_4).toBigInteger().format(moneyFormat = true)
        }, { })
    }

    private fun getWalletEthBalance(): Observable<String> {
        // Stores the unformatted amount for the total and emits the formatted string for the row.
        return walletManager.balance.map {
            logd("it.format() ${it.format()}")
            mEthBalance = it
            updateTotalBalance()
            it.format()
        }
    }

    private fun getWalletMitcBalance(): Observable<String> {
        return walletManager.mitcBalance.map {
            mWalletMitcBalance = it
            updateTotalBalance()
            it.format()
        }
    }

    /**
     * With no ETH wallet, the framework gets a CreateWalletPage marked with this page's name in
     * mPageAfterCreate instead of this page.
     */
    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        if (walletManager.ethWallet == null) {
            return Observable.just(CreateWalletPage().apply {
                mPageAfterCreate = "EchoWalletPage"
            })
        }
        return super.getProxy(context)
    }

    /**
     * The list is a fixed set of rows, so paging is off.
     */
    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun getToolbarFlags(): Int {
        return 9
    }
}
