/*
 * Shows a bottom-sheet dialog where the current user withdraws coins to a chosen wallet address
 * and picks a transaction fee on a seek bar. onViewCreated registers with EventBus, binds the
 * views, follows MitcManager's data to cap the typed amount, and then calls loadConfig. renderPage
 * turns the returned fee limits into coin and eth ranges, which the seek bar listener reads to map
 * progress onto a fee. On submit, a fee above the user's coin balance opens a pay page instead. A
 * PayRequest event flagged as a mitc coin purchase later triggers the actual withdrawal call.
 */
package com.ixronix.plugin.mitc.ui.withdrawal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.ui.fragment.PluginBottomFragment
import com.ixronix.android.ui.widget.DelayClickListener
import com.ixronix.android.utils.StringUtils
import com.ixronix.android.utils.ViewUtils
import com.ixronix.android.utils.shake.IRegisterDebugMethod
import com.ixronix.echo.data.model2.account.MAccount
import com.ixronix.echo.data.model2.mitc.Mitc
import com.ixronix.echo.data.model2.vip.MEchoProduct
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.data.model2.vip.pay.PayStyle
import com.ixronix.echo.utils.AccountManager
import com.ixronix.echo.utils.MitcManager
import com.ixronix.plugin.PluginApp
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.bind
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.app.App
import com.ixronix.plugin.mitc.model.EthWalletAddress
import com.ixronix.plugin.mitc.model.MitcWithDrawConfig
import com.ixronix.plugin.mitc.model.WithDrawResult
import com.ixronix.plugin.mitc.model.api.kycApi
import com.ixronix.plugin.mitc.ui.wallet.MyWalletListFragment
import com.ixronix.proxy.router.RouterResponse
import com.ixronix.router.IRouterCallback
import de.greenrobot.event.EventBus
import java.text.DecimalFormat
import java.util.ArrayList

/**
 * Implementing IRegisterDebugMethod lets the dialog add a "debug" entry to a shared map of debug
 * actions.
 */
class WithdrawalMitcDialog : PluginBottomFragment(), IRegisterDebugMethod {

    private lateinit var mClose: ImageView
    private lateinit var mCostSeekBar: SeekBar
    private lateinit var mEthCost: TextView

    private lateinit var mCoinCost: TextView

    /**
     * Stays null until loadConfig delivers a result, and both the seek bar listener and the submit
     * button return early while it is null.
     */
    private var mMitcWithDrawConfig: MitcWithDrawConfig? = null
    private lateinit var mButton: Button

    /**
     * Unlike the other views this is public and nullable; it is bound in onViewCreated and updated
     * after a wallet is chosen.
     */
    var mEthAddress: TextView? = null
    private lateinit var mAmountEt: EditText
    private lateinit var mRemarkEt: EditText
    private lateinit var mTotalCoin: TextView
    private lateinit var mChooseAddress: ImageView
    private lateinit var mTradeFeeDes: ImageView
    private var user: MAccount? = null
    /**
     * Holds the fee in coins that is sent with the withdrawal and compared with the user's coin
     * balance on submit.
     */
    private var mTradeCost = 0
    /**
     * Used as the seek bar maximum, so progress runs from 0 to this value and maps finely onto the
     * fee ranges.
     */
    private val MAXRANGE = 1000000000
    /**
     * Holds the max minus min coin fee and stays 0 until renderPage computes it.
     */
    private var coinRange: Int = 0
    /**
     * Holds the max minus min eth fee, also set only in renderPage.
     */
    private var ethRange: Float = 0.toFloat()
    /**
     * Set from the first object returned by the wallet list page; the submit button does nothing
     * while it is null.
     */
    var mWalletAddress: EthWalletAddress? = null
    /**
     * Holds the latest total_coin from MitcManager and serves as the upper limit for the typed
     * amount.
     */
    private var totalCoin:Float = 0f

    companion object {
        fun showDialog(activity: FragmentActivity) {
            WithdrawalMitcDialog().show(activity.supportFragmentManager, true)
        }
    }

    /**
     * Adds a "debug" action that posts a PayRequest flagged as a mitc coin purchase with an empty
     * pay style list; because onEventMainThread reacts to that flag, running it calls submit()
     * without opening the pay page.
     */
    override fun registerDebugMethod(map: MutableMap<String, Any>?) {
        if (map != null) {
            map!!.put("debug", {
                var payRequest = PayRequest<Any>()
                var product = MEchoProduct()
                var param = MEchoProduct.ParamBean()
                product.param = param
                param.title = getString(R.string.mitc_trade_fee)
                param.setMitcCoin(true)
                payRequest.buyCoinsPayStyle = ArrayList<PayStyle>()
                payRequest.product = product
                EventBus.getDefault().post(payRequest)
            })
        }
    }

    /**
     * EventBus delivers posted PayRequest objects here on the main thread while the dialog is
     * registered; a request is acted on only when its product, its param and the mitc coin flag
     * are all set.
     */
    fun onEventMainThread(payRequest: PayRequest<*>) {
        if (payRequest.product != null && payRequest.product.param != null && payRequest.product.param.isMitcCoin) {
            submit()
        }
    }

    override fun createContentView(): Int {
        return R.layout.dialog_withdraw_mitc
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        // Swallow clicks on the dialog body
        view?.setOnClickListener {  }
        mButton = findViewById(R.id.submit)
        mClose = findViewById(R.id.iv_close)
        mEthCost = findViewById(R.id.eth_cost)
        mCoinCost = findViewById(R.id.cost_coin_tv)
        mCostSeekBar = findViewById(R.id.fee_seek_bar)
        mAmountEt = findViewById(R.id.amount_et)
        mRemarkEt = findViewById(R.id.remark)
        mTotalCoin = findViewById(R.id.total_coin)
        mChooseAddress = findViewById(R.id.choose_address_iv)
        mEthAddress = findViewById(R.id.eth_address_tv)
        mTradeFeeDes = findViewById(R.id.show_dialog_iv)


        // The maximum must be set before renderPage assigns a progress value, so that progress
        // lands on the intended scale.
        mCostSeekBar.max = MAXRANGE
        // Read once here, so the balance shown in the fee text and the check on submit use this
        // snapshot.
        user = AccountManager.getCurrentAccount()
        var decimalFormat = DecimalFormat("0.0000")
        mCostSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            @SuppressLint("StringFormatInvalid")
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The listener can fire before the account or config is available, and these
                // guards stop it from dereferencing either.
                if (user == null) return
                if (mMitcWithDrawConfig == null) return
                if (mMitcWithDrawConfig!!.cost_eth_max == 0f || mMitcWithDrawConfig!!.cost_eth_max == 0f) return
                // Maps progress linearly onto the coin range, e.g. min 10, max 110 and progress
                // 500000000 give 10 + 100 / 1000000000 * 500000000 = 60; the result is rounded
                // to the nearest Int.
                var coin = Math.round(mMitcWithDrawConfig!!.cost_absenteeism_min + coinRange.toDouble() / MAXRANGE * progress.toDouble()).toInt()
                mCoinCost.text = getString(R.string.trade_cost_left_coin_, coin.toString() + "", user!!.coins)
                // The eth fee is computed in float arithmetic; for example, min 0.001, range 0.009
                // and progress 500000000 give 0.0055, shown as "0.0055eth".
                var eth = mMitcWithDrawConfig!!.cost_eth_min + progress * ethRange / MAXRANGE.toFloat()
                mEthCost.text = decimalFormat.format(eth) + "eth"
                mTradeCost = coin
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
        mChooseAddress.setOnClickListener(object :DelayClickListener(){
            override fun click(v: View) {
                Pages.openClass(App.app as PluginApp,MyWalletListFragment::class.java)
                    .with("EXTRA_STRING",MyWalletListFragment.CHOOSE_MODE)
                    .go(activity, object: IRouterCallback {
                        override fun call(response: RouterResponse) {
                            // Only the first returned object is used, and it is cast to
                            // EthWalletAddress.
                            if (response.objects != null&& response.objects!!.size>0){
                                mWalletAddress = response.objects!![0] as EthWalletAddress
                                mEthAddress!!.text = mWalletAddress!!.address
                            }
                        }
                    })
            }
        })

        mClose.setOnClickListener(object : DelayClickListener() {
            override fun click(v: View) {
                dismiss()
                // The dialog is dismissed first and the keyboard is hidden afterwards, using the
                // amount field.
                ViewUtils.hideSoftKeyboard(mAmountEt)
            }
        })

        mButton.setOnClickListener(object : DelayClickListener() {
            override fun click(v: View) {
                if (user == null) return
                if (mMitcWithDrawConfig == null) return
                if (mWalletAddress == null) return
                // An empty amount shows a toast and stops the submit before any fee check.
                if (mAmountEt.text?.length == 0){
                    activity!!.toast(getString(R.string.withdraw_can_not_empty))
                    return
                }
                // For example, a fee of 60 with a balance of 40 coins calls buyCoin(60), while a
                // fee of 40 with that balance goes straight to submit().
                if (mTradeCost > user!!.coinsInt) {
                    buyCoin(mTradeCost)

                } else {
                    submit()
                }
            }
        })

        mAmountEt.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // A typed value above totalCoin is replaced with totalCoin's text; setText fires this
            // watcher again, but the new value is no longer above the limit, so the replacement
            // stops there.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (StringUtils.parseFloat(s.toString()) > totalCoin){
                    mAmountEt.setText(totalCoin.toString()+"")
                }
            }
        })

        mTradeFeeDes.setOnClickListener(object :DelayClickListener(){
            override fun click(v: View) {
                showDesDialog()
            }
        })

        // The subscription is tied to this fragment through the bind extension.
        val subscription = MitcManager.getInstance().dataWithObservable.subscribe(object : rx.functions.Action1<Mitc> {
            override fun call(mitc: Mitc) {
                // The label shows only the whole-number part, while totalCoin keeps the fractional
                // value for the limit check.
                mTotalCoin.text = getString(R.string.can_withdraw,mitc.total_coin.toInt())
                totalCoin = mitc.total_coin
            }
        })
        subscription.bind(this)
        // Runs after every listener is attached, so renderPage's progress update reaches the seek
        // bar listener.
        loadConfig()
    }

    private fun showDesDialog() {
        (activity as Context).prompt(App.app as PluginApp,
               R.drawable.ic_dialog_mitc,
               getString(R.string.trade_fee_title),
               getString(R.string.trade_fee_content),
               "",
               "")
    }

    /**
     * Builds a mitc coin purchase request with two PayStyle entries, each asking for the full cost
     * as a string.
     */
    private fun buyCoin(cost: Int) {
        var payRequest = PayRequest<Any>()
        var product = MEchoProduct()
        var param = MEchoProduct.ParamBean()
        product.param = param
        param.title = getString(R.string.mitc_trade_fee)
        param.setMitcCoin(true)
        var payStyles = ArrayList<PayStyle>()
        payStyles.add(PayStyle(5).setNeedPay(cost.toString()))
        payStyles.add(PayStyle(1).setNeedPay(cost.toString()))
        payRequest.buyCoinsPayStyle = payStyles
        payRequest.product = product
        // Opens the pay details route and passes the request under the key "key_pay_request".
        PluginRouter.build("http://router.example/pay-details")
                .with("key_pay_request", payRequest)
                .go(activity)
    }


    private fun submit() {
        // The amount and remark are sent as typed text, and the fee is sent as mTradeCost
        // converted to a string.
        var withDrawObservable = kycApi.mitcWithDraw(mAmountEt.text.toString(), mWalletAddress!!.address, mTradeCost.toString() + "", mRemarkEt.text.toString())
        var subscriber = object : HttpSubscriber<BaseResponse<WithDrawResult>>() {
            // On success the dialog closes, MitcManager reloads its data with empty success and
            // error handlers, and the user account is refreshed.
            override fun deliverResponse(t: BaseResponse<WithDrawResult>) {
                dismiss()
                MitcManager.getInstance().dataByRefresh.subscribe({ }, { })
                AccountManager.refreshUser()
            }
        }
        // The activity is cast to ILoadingProgress for the progress display, whereas loadConfig
        // passes this dialog instead.
        withDrawObservable.networkSubscribe(subscriber, activity as IContext as ILoadingProgress)
    }

    private fun loadConfig() {
        kycApi.mitcWithDrawConfig().networkSubscribe(object : HttpSubscriber<BaseResponse<MitcWithDrawConfig>>() {
            override fun deliverResponse(response: BaseResponse<MitcWithDrawConfig>?) {
                // A null response or result leaves the config null, so renderPage returns without
                // drawing anything.
                mMitcWithDrawConfig = response?.result
                renderPage()
            }

        }, this)
    }

    private fun renderPage() {
        // The dialog may already be detached when the config arrives, and this guard skips
        // rendering in that case.
        if (user == null || activity == null) return
        if (mMitcWithDrawConfig == null) return
        if (mMitcWithDrawConfig!!.cost_eth_max == 0f || mMitcWithDrawConfig!!.cost_eth_max == 0f) return
        // The default fee is used until the seek bar listener replaces it.
        mTradeCost = mMitcWithDrawConfig!!.default
        mCoinCost.text = getString(R.string.trade_cost_left_coin_, mMitcWithDrawConfig!!.default.toString() + "", user!!.coins)
        coinRange = mMitcWithDrawConfig!!.cost_absenteeism_max - mMitcWithDrawConfig!!.cost_absenteeism_min
        ethRange = mMitcWithDrawConfig!!.cost_eth_max - mMitcWithDrawConfig!!.cost_eth_min
        // Reverses the listener's mapping; for example, min 10, max 110 and default 60 give (60 -
        // 10) * 1000000000 / 100 = 500000000.
        var progress = ((mMitcWithDrawConfig!!.default-mMitcWithDrawConfig!!.cost_absenteeism_min)*MAXRANGE.toFloat() / coinRange).toInt()
        // Moving the bar calls the listener, which replaces mTradeCost with the rounded coin
        // value.
        mCostSeekBar.progress = progress
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * These progress overrides do nothing, so a request that reports progress to this dialog shows
     * no indicator.
     */
    override fun hideProgress() {
    }

    override fun showProgress(text: Int) {
    }

    override fun showProgress(text: CharSequence?) {
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * The dialog slides in from the bottom and slides out the same way.
     */
    override fun getShowCustomAnimations(): IntArray {
        return intArrayOf(R.anim.bottom_in, R.anim.bottom_out)
    }

}
