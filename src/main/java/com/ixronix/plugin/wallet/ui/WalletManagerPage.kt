/*
 * Shows the current Ethereum wallet's address as text and as a QR code, with actions to copy it,
 * export its private key behind a password prompt, and delete the wallet. getProxy checks whether
 * a wallet with an address exists and, if not, routes to CreateWalletPage instead. The "type"
 * argument read in onViewCreated decides whether the export and delete controls are visible.
 * initView must bind the views before render writes the address into them.
 */
package com.ixronix.plugin.wallet.ui

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.ixronix.android.app.IContext
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.android.utils.SystemUtils
import com.ixronix.echo.gdmodel.EthWallet
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.IPromptCallback
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.PromptCallbackType
import com.ixronix.plugin.extension.PromptData
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.dialog
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.isEmpty
import com.ixronix.plugin.wallet.wallet.utils.EthWalletUtils
import com.ixronix.proxy.qrcode.QrcodeProxy
import com.ixronix.proxy.ui.IToolbar

import rx.Observable

class WalletManagerPage : PluginPage() {

    /**
     * Values compared against the "type" argument; any value other than TYPE_GATHER leaves every
     * control visible.
     */
    companion object {
        var TYPE_PRIVATE_KEY = "0"
        var TYPE_GATHER = "1"
    }

    /**
     * Read once when the page object is built, so later changes in walletManager are not seen
     * here; a null wallet makes copy and export do nothing and render show an empty address.
     */
    private val mWallet = walletManager.ethWallet as EthWallet?

    private var mType = TYPE_PRIVATE_KEY

    override fun contentLayoutRes(): Int {
        return R.layout.page_wallet_manager
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)
        // Falls back to TYPE_PRIVATE_KEY when the argument is absent; initView must run before
        // render, which writes to the lateinit views and would throw if they were unbound.
        mType = argments.getString("type", TYPE_PRIVATE_KEY)
        initView()
        render()
    }

    private lateinit var mAddressTv: TextView
    private lateinit var mAddressIv: ImageView
    private lateinit var mCopyTy: TextView
    private lateinit var mDeleteTv: TextView
    private lateinit var mExportLayout: ViewGroup

    private fun initView() {
        mAddressTv = findViewById(R.id.address_tv) as TextView
        mAddressIv = findViewById(R.id.address_iv) as ImageView
        mCopyTy = findViewById(R.id.copy_tv) as TextView
        mDeleteTv = findViewById(R.id.delete_tv) as TextView
        mExportLayout = findViewById(R.id.export_private_key_rl) as ViewGroup


        mDeleteTv.bg(DrawableBuilder.get().color(0xfff78181.toInt()).corner(5f).build())

        mCopyTy.delayClick {
            doCopy()
        }

        mExportLayout.delayClick {
            doExport()
        }


        // Removes the wallet, closes this page, then fires the router callback registered under
        // routerBackId.
        mDeleteTv.delayClick {
            walletManager.delete()
            finish()
            PluginRouter.callback(routerBackId)
        }

        // A wallet opened only for receiving cannot export or delete its key
        if (mType == TYPE_GATHER) {
            mExportLayout.visibility = View.GONE
            mDeleteTv.visibility = View.GONE
        }
    }

    private fun doExport() {
        // On CONFIRM the first prompt entry is taken as the password; all other callback types are
        // ignored, and a null derived key opens nothing and shows no message.
        prompt(app, R.drawable.ic_mitc_dialog, getString(R.string.input_password), confirmText = getString(R.string.ok), cancelText = getString(R.string.cancel), d_type = 1, callback = object : IPromptCallback {
            override fun onCall(promptData: PromptData) {
                when (promptData.type) {
                    PromptCallbackType.CONFIRM -> {
                        mWallet?.let {

                            val pwd = promptData.data[0] as String
                            val deriveKeyFromPassword = EthWalletUtils.derivePrivateKey(it, pwd)
                            if (deriveKeyFromPassword != null) {
                                // The derived private key is handed to PrivateKeyPage under the
                                // "EXTRA_STRING" extra.
                                Pages.openClass(app, PrivateKeyPage::class.java)
                                        .with("EXTRA_STRING", deriveKeyFromPassword)
                                        .go(activity)
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
    }

    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        // Reads walletManager afresh rather than mWallet, so the routing decision reflects the
        // state when the page is requested.
        val wallet = walletManager.ethWallet as EthWallet?

        return if (wallet == null || isEmpty(wallet.address)) {
            Observable.just(CreateWalletPage())
        } else {
            super.getProxy(context)
        }
    }

    private fun doCopy() {
        mWallet?.let { SystemUtils.copy(it.address, activity) }
        dialog(app, "Copy success!")
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.title_wallet_manager)
    }

    override fun getToolbarFlags(): Int {
        return 1
    }

    fun render() {
        mAddressTv.text = mWallet?.address ?: ""
        // The QR code encodes the same address string shown in the text view, sized at 160 dp
        // converted to pixels; with no wallet it encodes an empty string.
        val createQRCodeObj = APPConfig.getObject(QrcodeProxy::class.java)
                .createQRCode(mWallet?.address ?: "", 160.dp)
        mAddressIv.setImageBitmap(createQRCodeObj)
    }
}
