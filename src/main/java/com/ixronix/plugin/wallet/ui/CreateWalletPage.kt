/*
 * Creates a new wallet or imports one from a private key, and then routes the user on to a
 * follow-up page. The "type" argument picks the mode, and the "go" argument picks the route opened
 * afterwards. A tap on the create button runs the agreement check, then the password check, then
 * either createWallet or importWallet. Both paths save through walletManager and end in
 * goNextPage. getProxy replaces the whole page with AccountDetailsPage once an Ethereum wallet
 * already exists.
 */
package com.ixronix.plugin.wallet.ui

import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.net.ApiException
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.utils.ThreadPoolManager
import com.ixronix.android.utils.ToastUtils
import com.ixronix.android.utils.shake.IRegisterDebugMethod
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.db.sEthDbHelper
import com.ixronix.plugin.extension.addTextMenuItem
import com.ixronix.plugin.extension.append
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.finishCallback
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.IntResponse
import com.ixronix.plugin.mitc.model.api.getJoinInfo
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicPersonalCenterPage
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.wallet.wallet.utils.EthWalletUtils
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback
import rx.Observable

class CreateWalletPage : PluginPage(), IRegisterDebugMethod {

    override fun registerDebugMethod(map: MutableMap<String, Any>?) {
        // Debug-only hooks: one re-applies pan mode to the soft keyboard, and the other reopens
        // this page in import mode and closes the current one.
        map?.put("keyboard", Runnable {
            activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        })
        map?.put("导入钱包", Runnable {
            "CreateWalletPage".append("&type=$TYPE_IMPORT").go(app)
            finish()

        })
    }

    companion object {
        val TYPE_CREATE = "create"
        val TYPE_IMPORT = "import"
    }

    /**
     * Set from the "type" argument in onViewCreated; until then it holds TYPE_CREATE.
     */
    private var mType = TYPE_CREATE
    private var mNoticeTv: TextView? = null
    private var mCreateTv: TextView? = null
    private var mPasswordEt: EditText? = null
    private var mPrivateKeyEt: EditText? = null
    private var mPasswordRepeatEt: EditText? = null
    private var mCb: CheckBox? = null
    /**
     * Route string opened after a successful save; the "go" argument overrides the default, and
     * "getmg" triggers the join-info lookup in goNextPage.
     */
    var mPageAfterCreate = "wm"

    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        // When a wallet is already stored, AccountDetailsPage is shown in place of this page, so
        // the user cannot create a second one here.
        return if (walletManager.ethWallet != null) {
            Observable.just(AccountDetailsPage())
        } else super.getProxy(context)
    }

    // region init
    override fun contentLayoutRes() = R.layout.page_import_wallet

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        // Reads mType, so the title and menu match the arguments only once onViewCreated has read
        // "type".
        if (mType == TYPE_CREATE) {
            setTitle(R.string.title_create_wallet)
            toolbar?.addTextMenuItem(R.string.import_wallet, View.OnClickListener {
                "CreateWalletPage".append("&type=$TYPE_IMPORT&go=$mPageAfterCreate").go(app)
                finish()

            })
        } else {
            setTitle(R.string.import_wallet)
        }
    }

    override fun belowToolbarViewId() = R.id.content_ll

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        mType = argments.getString("type", TYPE_CREATE)
        initView()
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    }


    private fun initView() {
        mPageAfterCreate = argments.getString("go", mPageAfterCreate)
        mPrivateKeyEt = findViewById(R.id.private_key_et) as EditText
        mPasswordEt = findViewById(R.id.password_et) as EditText
        mPasswordRepeatEt = findViewById(R.id.password_repeat_et) as EditText
        mCb = findViewById(R.id.cb) as CheckBox
        mCreateTv = findViewById(R.id.create_tv) as TextView
        mNoticeTv = findViewById(R.id.notice_tv) as TextView
        mCreateTv?.delayClick {
            // && short-circuits, so an unchecked box shows only its own toast and the passwords
            // are not checked.
            if (isCheck() && checkPassword()) {
                if (mType == TYPE_CREATE) {
                    createWallet()
                    logd(sEthDbHelper.list)
                } else {
                    importWallet()
                }
            }
        }
        // long press opens the scanner and fills in the scanned private key
        mPrivateKeyEt?.setOnLongClickListener {
            "http://www.sample-host.example/scan".append("?EXTRA_STRING=round_server").go(app, IRouterCallback {
                mPrivateKeyEt?.setText(it.objects[0] as String)
            })
            // Returning false leaves the long press unconsumed, so the field's default long-press
            // handling still runs.
            false
        }
        // The private key is only needed for import, so create mode hides its field.
        if (mType == TYPE_CREATE) {
            mPrivateKeyEt?.visibility = View.GONE
        } else {
            mPrivateKeyEt?.visibility = View.VISIBLE
        }
        // The notice text is built as one styled string from separate spans: a title, three
        // messages with blank lines between them, and a closing sentence made of three differently
        // coloured parts.
        Spans.setSpans(mNoticeTv!!,
                Spans(getString(R.string.notice_wallet_title), color = 0xff000000.toInt()),
                Spans("\n\n"),
                Spans(getString(R.string.notice_message_1), color = 0xff666666.toInt()),
                Spans("\n\n"),
                Spans(getString(R.string.notice_message_2), color = 0xff666666.toInt()),
                Spans("\n\n"),
                Spans(getString(R.string.notice_message_3), color = 0xff666666.toInt()),
                Spans(getString(R.string.notice_message_4), color = 0xff000000.toInt()),
                Spans(getString(R.string.notice_message_5), color = 0xffd0021b.toInt()),
                Spans(getString(R.string.notice_message_6), color = 0xff000000.toInt())
        )
    }

    private fun isCheck(): Boolean {
        val isChecked = mCb!!.isChecked
        if (!isChecked) {
            ToastUtils.showToast(activity, R.string.readme_notice)
        }
        return isChecked
    }

    private fun checkPassword(): Boolean {
        // Both entries are trimmed before comparison, so "  abcdefgh " counts as 8 characters and
        // passes, while "abc1234" (7) is rejected before the match is checked.
        val p1 = mPasswordEt?.text.toString().trim()
        val p2 = mPasswordRepeatEt?.text.toString().trim()
        if (p1.length < 8) {
            ToastUtils.showToast(activity, R.string.password_error_min_length_8)
            return false
        }
        if (p1 != p2) {
            ToastUtils.showToast(activity, R.string.password_not_same)
            return false
        }
        return true
    }

    private fun createWallet() {
        // Wallet generation runs on the thread pool; networkSubscribe delivers the completion back
        // through the HttpSubscriber tied to this page.
        ThreadPoolManager.executeRx(object : ThreadPoolManager.RxRunnable<Any>() {
            override fun run() {
                val pwd = pwd
                // Builds a mnemonic-based wallet named "wallet", encrypted with the trimmed
                // password.
                val wallet = EthWalletUtils.generateMnemonic("wallet", pwd)
                wallet?.let {
                    logd(it.toString())
                    walletManager.save(it)
                    ToastUtils.showToast(activity, R.string.create_success)
                }
                // The emitted value only signals completion; deliverResponse ignores it and moves
                // on to goNextPage.
                subscriber.onNext(Any())
            }
        }).networkSubscribe(object : HttpSubscriber<Any>() {


            override fun deliverResponse(response: Any?) {
                goNextPage()
            }
        }, this)
    }

    private fun goNextPage() {
        // With "getmg", a negative join-info result or a request error falls back to the
        // mPageAfterCreate route; a result of 0 or more opens LuckyMusicPersonalCenterPage and
        // finishes through finishCallback.
        if (mPageAfterCreate == "getmg") {
            getJoinInfo().networkSubscribe(object : HttpSubscriber<IntResponse>() {
                override fun deliverResponse(response: IntResponse?) {
                    response?.let {
                        if (it.result.toInt() < 0) {
                            mPageAfterCreate.go(app)
                            finish()
                        } else {
                            this@CreateWalletPage.go(LuckyMusicPersonalCenterPage::class.java)
                            finishCallback()
                        }
                    }

                }

                override fun onErrorResponse(exception: ApiException?) {
                    super.onErrorResponse(exception)
                    mPageAfterCreate.go(app)
                    finish()

                }
            }, this)
        } else {
            mPageAfterCreate.go(app)
            finish()

        }

    }

    // endregion

    // region data

    fun importWallet() {
        // Runs on the click's thread; when loading returns null, nothing is saved and the page
        // stays open.
        val wallet = EthWalletUtils.loadWalletByPrivateKey(privateKey, pwd)
        wallet?.let {
            walletManager.save(it)
            goNextPage()
        }
    }

    /**
     * Recomputed from the field on every read, so it always reflects the current text.
     */
    private val privateKey: String
        get() = mPrivateKeyEt?.text.toString().trim()

    private val pwd: String
        get() = mPasswordEt?.text.toString().trim()
    //endregion

    override fun getToolbarFlags(): Int = 1

}
