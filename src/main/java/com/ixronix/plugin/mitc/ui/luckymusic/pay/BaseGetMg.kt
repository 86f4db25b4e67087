/*
 * Base page for getting mg. It reads the amounts and the transaction count from its arguments, and
 * shows CellHolderData rows and one LuckyMusicConfig charge row. When the charge holder is
 * created, the page keeps a reference to it, hands it the transaction count, and then calls
 * onChargeHolderCreate so subclasses can react. The list is refreshed on every resume.
 */
package com.ixronix.plugin.mitc.ui.luckymusic.pay

import android.view.View
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolder
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.CellHolderData
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.ChargeHolder
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.ui.IRecycleViewProxy
import java.math.BigInteger

open class BaseGetMg : PluginPage() {
    var mBuyMg = BigInteger.ZERO
    var mGameBalance = BigInteger.ZERO
    var mBalance = BigInteger.ZERO
    var mRemainCost = BigInteger.ZERO
    var mEthBalance = BigInteger.ZERO
    var mTransactionCount = 0
    var mChargeHolder: ChargeHolder? = null

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // Each key must hold a BigInteger. A missing or differently typed value makes the cast
        // throw while the view is being created.
        mBuyMg = argments.getSerializable(MG) as BigInteger
        mGameBalance = argments.getSerializable(GAME_MITC_BALANCE) as BigInteger
        mBalance = argments.getSerializable(WALLET_MITC_BALANCE) as BigInteger
        mRemainCost = argments.getSerializable(REMAIN_COST) as BigInteger
        mTransactionCount = argments.getInt(TRANSACTION_COUNT)
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)
        adapter.build(CellHolderData::class.java, CellHolder::class.java)!!
        adapter.build(LuckyMusicConfig::class.java, ChargeHolder::class.java)!!
        // The transaction count is set on the holder before the hook runs, so a subclass can rely
        // on it inside onChargeHolderCreate. The count is read in onViewCreated, before any holder
        // is created.
        adapter.setOnCreateViewHolderListener { holder ->
            when (holder) {
                is ChargeHolder -> {
                    mChargeHolder = holder
                    mChargeHolder?.transactionCount = mTransactionCount
                    onChargeHolderCreate()
                }
            }
        }
    }

    /**
     * Empty by default. Subclasses override it to configure mChargeHolder once it exists.
     */
    open fun onChargeHolderCreate() {

    }

    /**
     * Adds the game balance and the wallet balance, so a game balance of 30 and a wallet balance
     * of 70 give 100.
     */
    fun getCostMitc(): BigInteger {
        return mGameBalance.add(mBalance)
    }

    fun getBuyMg(): BigInteger {
        return mBuyMg
    }

    override fun contentLayoutRes(): Int {
        return R.layout.get_mg_page
    }

    override fun onResume() {
        super.onResume()
        // Reloads the list every time the page comes back to the foreground, for example after
        // returning from another screen.
        doRefresh()
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    /**
     * Keys used to read this page's arguments in onViewCreated. Callers must store values under
     * the same keys.
     */
    companion object {
        var MG = "mg"

        //游戏内的mitc token可以通过get mg购买使用
        var GAME_MITC_BALANCE = "game_mitc_balance"

        //钱包中的mitc token 也可以直接用来购买mg
        var WALLET_MITC_BALANCE = "wallet_mitc_balance"
        var REMAIN_COST = "cost_mitc"
        var TRANSACTION_COUNT = "transaction_count"
    }
}
