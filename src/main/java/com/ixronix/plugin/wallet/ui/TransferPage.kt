/*
 * Lets the user send ETH or MITC from the stored Ethereum wallet. initView reads the coin type
 * from the page arguments, binds the views and wires the address scanner, whose result comes back
 * through onActivityResult. render adds the gas-settings holder, starts the balance request and
 * wires the confirm button. Confirming opens a password dialog whose input goes to transfer.
 * transfer checks the amount against the cached balance, sends the matching transfer request and,
 * on success, opens TransactionPage and closes this page.
 */
package com.ixronix.plugin.wallet.ui

import android.annotation.SuppressLint
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.utils.ToastUtils
import com.ixronix.echo.gdmodel.EthWallet
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.format
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.toBigInteger18
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.luckymusic.pay.holder.ChargeHolder
import com.ixronix.plugin.mitc.util.passwordDialog
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.router.RouterResponse
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback

import java.math.BigInteger

import rx.Observable
import rx.functions.Action1

/**
 * 转账
 */
class TransferPage : PluginPage() {

    /**
     * Read once when the page is built; `!!` throws if walletManager holds no Ethereum wallet at
     * that point.
     */
    private val mWallet: EthWallet = walletManager.ethWallet!!
    /**
     * Stays TYPE_ETH until initView reads KEY_TYPE from the arguments; it then picks the balance
     * source and the transfer call.
     */
    private var mType: String = AccountDetailsPage.TYPE_ETH
    private var mBalanceTv: TextView? = null
    private var mPaymentAddressTv: TextView? = null
    private var mToAddressEt: EditText? = null
    private var mRemarkEt: EditText? = null
    private lateinit var mContentLL: ViewGroup
    /**
     * Set only in render; reading it earlier throws UninitializedPropertyAccessException, and
     * transfer takes its gas values from it.
     */
    lateinit var mChargeHolder: ChargeHolder
    private var mTransferEt: EditText? = null
    private var mTitleBalanceTv: TextView? = null
    /**
     * Tags the scan request so onActivityResult can tell its result apart from other results.
     */
    private val mRequestCode = 123
    /**
     * Last value delivered by the balance request. It stays zero until that arrives, so before
     * then any amount above zero fails the funds check in transfer.
     */
    private var mBalance: BigInteger = BigInteger.ZERO
    override fun contentLayoutRes(): Int {
        return R.layout.page_transfer
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(getString(R.string.eth_transfer, mType))
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        initView()
    }

    @SuppressLint("WrongViewCast")
    override fun belowToolbarView(): View {
        return findViewById(R.id.scroll_view)
    }

    private fun initView() {
        mType = argments.getString(AccountDetailsPage.KEY_TYPE, AccountDetailsPage.TYPE_ETH)
        mTitleBalanceTv = findViewById(R.id.title_balance_tv)
        mBalanceTv = findViewById(R.id.balance_tv)
        mTransferEt = findViewById(R.id.transfer_eth_et)
        mRemarkEt = findViewById(R.id.remark_et)
        mToAddressEt = findViewById(R.id.to_address_et)
        mPaymentAddressTv = findViewById(R.id.payment_address_tv)
        mContentLL = findViewById(R.id.content_ll)
        // The router starts the scanner with mRequestCode; the scanned address returns through
        // onActivityResult, not through ScanCallback.
        findViewById<View>(R.id.scan_address).delayClick {
            PluginRouter
                    .build("http://www.app-echo.com/scan")
                    .requestCode(mRequestCode)
                    .with("EXTRA_STRING", "round_server")
                    .go(activity, ScanCallback)
        }
        render()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any returned Intent for this request code replaces the
        // typed address with its EXTRA_STRING.
        if (requestCode == mRequestCode && data != null) {
            mToAddressEt?.setText(data.getStringExtra("EXTRA_STRING"))
        }
    }

    private fun render() {
        // The holder is built with mContentLL as its parent and then added to it.
        mChargeHolder = ChargeHolder(mContentLL)
        mChargeHolder.onAttach(mContext)
        mChargeHolder.hideCoins()
        mContentLL.addView(mChargeHolder.itemView)
        mChargeHolder.show()
        findViewById<View>(R.id.confirm_button).delayClick {
            // The dialog gets the stored wallet password; the string passed to the callback
            // becomes the password argument of transfer.
            passwordDialog(this, walletManager.pwd, Action1<String> { s ->
                transfer(s)
            })
        }
        mPaymentAddressTv?.text = mWallet.address
        balance.networkSubscribe(object : HttpSubscriber<BigInteger>() {
            override fun deliverResponse(t: BigInteger) {
                mBalance = t
                mBalanceTv?.text = t.format(8)
                logd("balance:$t")
            }

        }, this)
    }

    /**
     * Each read also sets the balance title from mType, then returns the MITC balance stream for
     * TYPE_MITC and the ETH balance stream for any other type.
     */
    private val balance: Observable<BigInteger>
        get() {
            mTitleBalanceTv?.text = getString(R.string.eth_balance, mType)
            return if (mType == AccountDetailsPage.TYPE_MITC) {
                walletManager.mitcBalance
            } else {
                walletManager.balance
            }
        }

    fun transfer(pwd: String) {
        val toAddress = mToAddressEt?.text.toString()
        val remark = mRemarkEt?.text.toString()
        val gas = getGas()
        val gasLimit = getGasLimit()
        val integer = mTransferEt?.text.toString().toBigInteger18()
        // A positive difference means the amount is larger than the balance. Amount 2 with balance
        // 1.5 gives 0.5 and is rejected; an amount equal to the balance gives 0 and goes ahead.
        val f = integer.subtract(mBalance).toFloat()
        if (f > 0) {
            ToastUtils.show(activity, R.string.funds_not_enouth)
            return
        }
        // For a type other than these two, nothing is sent and no message is shown.
        if (mType == AccountDetailsPage.TYPE_ETH) {
            transferEth(toAddress, integer, pwd, gas, gasLimit, remark)
        } else if (mType == AccountDetailsPage.TYPE_MITC) {
            transferMitc(toAddress, integer, pwd, gas, gasLimit, remark)
        }
    }

    private fun transferMitc(
        toAddress: String,
        value: BigInteger,
        password: String,
        gas: BigInteger,
        gasLimit: BigInteger,
        remark: String
    ) {
        walletManager.transferMitc(toAddress, value, password, gas, gasLimit)
                .networkSubscribe(object : HttpSubscriber<String>() {
                    override fun deliverResponse(t: String?) {
                        // A null result is ignored. Otherwise the returned string, the type and
                        // the formatted amount go to TransactionPage, and this page closes.
                        t?.let {
                            TransactionPage.open(it, mType, value.format())
                            finish()
                        }
                    }

                    // Only the error message is shown and the page stays open. The ETH path also
                    // calls the superclass handler first.
                    override fun onErrorResponse(e: ApiException?) {
                        ToastUtils.show(activity, e?.message)
                    }
                }, this)
    }

    private fun transferEth(
        toAddress: String,
        value: BigInteger,
        password: String,
        gas: BigInteger,
        gasLimit: BigInteger,
        remark: String
    ) {
        walletManager.transfer(mWallet, toAddress, value, password, gas, gasLimit, remark)
                .networkSubscribe(object : HttpSubscriber<String>() {
                    override fun deliverResponse(t: String?) {
                        t?.let {
                            TransactionPage.open(it, mType, value.format())
                            finish()
                        }
                    }

                    override fun onErrorResponse(e: ApiException?) {
                        super.onErrorResponse(e)
                        ToastUtils.show(activity, e?.message)
                    }

                }, this)
    }

    private fun getGasLimit(): BigInteger {
        return mChargeHolder.getGasLimit()
    }

    private fun getGas(): BigInteger {
        return mChargeHolder.getGas()
    }

    /**
     * Nothing is done here; it only satisfies the router's callback argument.
     */
    private object ScanCallback : IRouterCallback {
        override fun call(response: RouterResponse) {
            // The scan result arrives through onActivityResult.
        }
    }

    override fun noSwipeViews(event: MotionEvent?): Array<View>? {
        if (mChargeHolder == null) {
            return super.noSwipeViews(event)
        }
        // The charge holder's view is the only view returned; `!!` throws if that view is null.
        return arrayOf(mChargeHolder.view!!)
    }

    override fun getToolbarFlags(): Int {
        return 1
    }
}
