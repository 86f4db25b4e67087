/*
 * Shows a bottom-sheet dialog where the user enters an account and an amount and withdraws part of
 * their balance to it. onViewCreated wires the views, caps the amount at the latest total from the
 * MitcManager stream, and styles a tappable sign-up line. submit sends both fields through kycApi,
 * and a successful response dismisses the dialog, then refreshes the balance and the current user.
 * The EventBus registration made in onViewCreated is undone in onDestroy.
 */
package com.ixronix.plugin.mitc.ui.withdrawal

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.model.BaseResponse
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.ui.fragment.PluginBottomFragment
import com.ixronix.android.ui.widget.DelayClickListener
import com.ixronix.android.utils.StringUtils
import com.ixronix.android.utils.ViewUtils
import com.ixronix.android.utils.shake.IRegisterDebugMethod
import com.ixronix.echo.data.model2.account.MAccount
import com.ixronix.echo.data.model2.vip.pay.PayRequest
import com.ixronix.echo.utils.MitcManager
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.extension.bind
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.WithdrawToBissResult
import com.ixronix.plugin.mitc.model.api.kycApi
import de.greenrobot.event.EventBus

class MitcWithdrawToBissDialog : PluginBottomFragment(), IRegisterDebugMethod {
    private var mButton: Button? = null
    private var mAccountEt: EditText? = null
    private var mAmountEt: EditText? = null
    private var mClose: ImageView? = null
    private var mTotalCoin: TextView? = null
    private var mSignUp: TextView? = null
    /**
     * Upper limit for the amount field. It stays 0 until the MitcManager stream emits, so typing
     * any positive amount before then resets the field to "0.0".
     */
    private var totalCoin: Float = 0f
    private var bissUrl: String = "https://www.biss.com"
    private var user: MAccount? = null
    override fun createContentView(): Int {
        return R.layout.dialog_withdraw_mitc_to_biss
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must stay paired with the unregister in onDestroy, or the bus keeps a reference to this
        // fragment after it is destroyed.
        EventBus.getDefault().register(this)
        // Swallow clicks on the dialog body
        view?.setOnClickListener {
        }
        mButton = findViewById(R.id.submit)
        mAccountEt = findViewById(R.id.et_biss_account)
        mClose = findViewById(R.id.iv_close)
        mAmountEt = findViewById(R.id.amount_et)
        mTotalCoin = findViewById(R.id.total_coin)
        user = AccountManager.getCurrentAccount()

        mClose!!.setOnClickListener(object : DelayClickListener(){
            override fun click(v: View?) {
                dismiss()
                // Uses the amount field as the view that hides the soft keyboard.
                ViewUtils.hideSoftKeyboard(mAmountEt)
            }

        })
        mButton!!.setOnClickListener(object : DelayClickListener(){
            override fun click(v: View?) {
                // Only emptiness is checked here; the text in both fields goes to submit exactly
                // as typed.
                if (mAccountEt!!.text.length == 0 || mAmountEt!!.text.length == 0) return
                submit()
            }

        })
        mAmountEt!!.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: with totalCoin 120.5, typing 200 replaces the text with "120.5" and
                // moves the cursor to the end. The setText call triggers this callback again, but
                // 120.5 is not greater than the total, so it stops there.
                if (StringUtils.parseFloat(s?.toString()) > totalCoin) {
                    mAmountEt!!.setText(totalCoin.toString() + "")
                    mAmountEt?.setSelection(mAmountEt!!.length())
                }
            }

        })
        // Each emission refreshes both the label and the cap. The label truncates with toInt, so a
        // total of 120.5 shows as 120 while the cap stays 120.5.
        val subscription = MitcManager.getInstance().dataWithObservable.subscribe { mitc ->
            mTotalCoin!!.text = getString(R.string.can_withdraw, mitc.total_coin.toInt())
            totalCoin = mitc.total_coin
        }
        subscription.bind(this)

        mSignUp = findViewById(R.id.tv_sign_up)
        // Bold and clickable spans cover the whole string, which is appended after whatever text
        // the view already holds.
        val string = SpannableString(getString(R.string.register_free_now))
        string.setSpan(StyleSpan(Typeface.BOLD), 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        string.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                bissUrl.go(activity!!)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Applies a fixed colour and removes the underline and shadow so the link does not
                // use the default link style.
                ds.color = Color.parseColor("#2F61D3")
                ds.isUnderlineText = false
                ds.clearShadowLayer()
            }
        }, 0, string.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        mSignUp!!.append(string)
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpan.
        mSignUp!!.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun submit() {
        // Passes the amount first and the account second.
        val observable = kycApi.mitcWithdrawToBiss(mAmountEt!!.text.toString(),mAccountEt!!.text.toString())
        val subscriber = object : HttpSubscriber<BaseResponse<WithdrawToBissResult>>() {
            override fun deliverResponse(result: BaseResponse<WithdrawToBissResult>) {
                // Only the success path is overridden here; failures go through HttpSubscriber's
                // own handling. The balance refresh subscribes with empty handlers, so its result
                // and any error are ignored.
                dismiss()
                MitcManager.getInstance().dataByRefresh.subscribe({ }, { })
                AccountManager.refreshUser()
            }
        }
        // Requires the host activity to implement IContext, otherwise this cast throws.
        observable.networkSubscribe(subscriber, activity as IContext)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun registerDebugMethod(methods: MutableMap<String, Any>?) {

    }

    fun onEventMainThread(payRequest: PayRequest<*>) {
    }

    /**
     * The progress hooks do nothing in this dialog.
     */
    override fun showProgress(text: CharSequence?) {
    }

    override fun showProgress(textId: Int) {
    }

    override fun hideProgress() {
    }

    override fun getShowCustomAnimations(): IntArray {
        return intArrayOf(R.anim.bottom_in, R.anim.bottom_out)
    }

    companion object {
        fun showDialog(activity: FragmentActivity) {
            // Creates a new dialog instance on each call.
            MitcWithdrawToBissDialog().show(activity.supportFragmentManager,true)
        }
    }
}
