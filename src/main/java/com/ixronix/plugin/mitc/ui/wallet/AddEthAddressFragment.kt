/*
 * Collects a wallet name and an Ethereum-style address, checks them, and sends them through
 * kycApi.addAddress, finishing the host activity once the call succeeds. The address can be typed
 * in or filled from a scan page. That page is opened with mRequestCode, and onActivityResult
 * copies its returned string into the address field. A tip line under the form ends with a
 * clickable span that opens a web view.
 */
package com.ixronix.plugin.mitc.ui.wallet

import android.graphics.Color
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.ixronix.android.rx.RxFunctions
import com.ixronix.common.router.EchoRouter
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.kycApi
import com.ixronix.plugin.mitc.view.ClickSpan
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.proxy.ui.IToolbar

class AddEthAddressFragment : PluginPage() {
    private lateinit var mName: EditText
    private lateinit var mAddress: EditText
    private lateinit var ethTips: TextView

    /**
     * Sent with the scan route and compared again in onActivityResult, so both places see the same
     * value; results carrying any other request code are ignored.
     */
    var mRequestCode = 1032

    override fun contentLayoutRes(): Int {
        return R.layout.fragment_add_eth_wallet
    }

    /**
     * The lateinit view fields are bound before any listener can fire, since reading them earlier
     * would throw.
     */
    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mAddress = findViewById(R.id.eth_address)
        mName = findViewById(R.id.wallet_name)
        ethTips = findViewById(R.id.eth_wallet_tip)
        findViewById<View>(R.id.submit).delayClick {
            // submit is reached only when checkAddress returns true, so every request has a
            // non-empty name and a 42-character address beginning with 0x.
            if (checkAddress()) {
                submit()
            }
        }

        findViewById<View>(R.id.scan_address).delayClick {
            // The scan page is asked to return its result under "EXTRA_STRING", the same key
            // onActivityResult reads back.
            PluginRouter.build("http://www.app-echo.com/scan").requestCode(mRequestCode).with("EXTRA_STRING", "round_server").go(activity)
        }
        goToSearch()
    }

    private fun goToSearch() {
        // The tip is the plain prefix string followed by a second string whose full length, from 0
        // to string.length, carries the click span.
        val builder = SpannableStringBuilder(getString(R.string.wallet_add_address_tips))
        val string = SpannableString(getString(R.string.how_to_create_eth_wallet))
        string.setSpan(ClickSpan(Color.parseColor("#4A90E2")) {
            EchoRouter.openWebView(activity, "https://www.baidu.com/s?wd=%E5%A6%82%E4%BD%95%E5%88%9B%E5%BB%BA%E4%BB%A5%E5%A4%AA%E5%9D%8A%E9%92%B1%E5%8C%85", true, null)
        }, 0, string.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        builder.append(string)
        ethTips.text = builder
        // Without LinkMovementMethod the TextView would not pass taps to the ClickSpan, so the
        // link would do nothing.
        ethTips.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun submit() {
        val walletName = mName.text.toString()
        val walletAddress = mAddress.text.toString()
        // On success a toast is shown and the activity finishes; on failure the exception message
        // is toasted, or nothing is shown if the message is null.
        kycApi.addAddress(walletName, walletAddress).compose(RxFunctions.applyNetSchedulers()).subscribe({_ ->
            Toast.makeText(activity, R.string.add_address_success, Toast.LENGTH_SHORT).show()
            activity.finish()
        }, { e ->
            e.message?.let { Toast.makeText(activity, it, Toast.LENGTH_SHORT).show() }
        })
    }

    /**
     * The name is checked first, so an empty name shows only the name toast even when the address
     * is also wrong. For the address only length and prefix are tested: "0x" plus any 40
     * characters gives length 42 and passes.
     */
    fun checkAddress(): Boolean {
        if (TextUtils.isEmpty(mName.text)) {
            showEmptyNameDialog()
            return false
        }
        // an address is "0x" followed by 40 hex digits
        if (mAddress.text.length == 42 && mAddress.text.startsWith("0x")) {
            return true
        } else {
            showWrongAddressDialog()
            return false
        }
    }

    private fun showEmptyNameDialog() {
        Toast.makeText(activity, R.string.set_wallet_name, Toast.LENGTH_SHORT).show()
    }

    private fun showWrongAddressDialog() {
        Toast.makeText(activity, R.string.wrong_eth_address, Toast.LENGTH_SHORT).show()
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.add_eth_address_title)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent leaves the address field unchanged, and resultCode is not checked, so any
        // non-null result for this request code overwrites the field.
        if (requestCode == mRequestCode && data != null) {
            mAddress.setText(data.getStringExtra("EXTRA_STRING"))
        }
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

}
