/*
 * Builds a settings screen of four tappable rows, one per entry in mTitles, and fills each row
 * from a different source. The phone and nickname rows come from MitcUserRepository, the KYC row
 * from a KycManager stream, and the wallet row from the first address in a WalletListManager
 * stream. The page observes MitcUserRepository from render until onDestroy, so each repository
 * change re-runs renderUser. Stream subscriptions are passed to bind with the page. A click
 * dispatches on the row's index, which is its position in mTitles.
 */
package com.ixronix.plugin.mitc.ui

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.plugin.extension.bind
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.data.MitcUserRepository
import com.ixronix.plugin.mitc.model.EthWalletAddress
import com.ixronix.plugin.mitc.model.Kyc
import com.ixronix.plugin.mitc.ui.kyc.KycEditPage
import com.ixronix.plugin.mitc.ui.manager.KycManager
import com.ixronix.plugin.mitc.ui.manager.WalletListManager
import com.ixronix.plugin.mitc.ui.wallet.AddEthAddressFragment
import com.ixronix.plugin.mitc.ui.wallet.MyWalletListFragment
import com.ixronix.plugin.mitc.view.SettingItemView
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.notEmpty
import com.ixronix.proxy.ui.IToolbar
import java.util.Observable
import java.util.Observer

class MitcSettingPage : PluginPage(), Observer {

    /**
     * Order matters: render and the click listener address rows by position, with 0 for phone, 1
     * for nickname, 2 for wallet and 3 for KYC.
     */
    private val mTitles = arrayOf(R.string.phone_number, R.string.nick_name, R.string.wallet_address, R.string.title_kyc_edit)

    override fun contentLayoutRes(): Int = R.layout.activity_linear


    // Ensures the wallet page is opened only once per click, even if the observable emits again
    var hasShow = false

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.mitc_setting_title)
    }


    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        render()
    }

    private fun render() {
        mContentView.setBackgroundColor(0xfff4f4f4.toInt())

        val string = activity.getString(R.string.not_set)
        val items = mTitles.map {
            SettingItemView.create(activity, activity.getString(it), null, string).apply {
                tvContent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0)
                tvContent.setSingleLine(true)
            }
        }
        // One shared params object gives every row a 10dp top gap.
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            topMargin = dp(10f)
        }
        val count = items.size
        for (i in 0..count - 1) {
            val item = items[i]
            item.index = i
            item.setOnClickListener(mItemClickListenr)
            mContentView.addView(item, layoutParams)
        }
        // Assigned before renderUser, renderKyc and renderAddress, which all index into this array
        // and would hit an uninitialized lateinit otherwise.
        mItemViews = items.toTypedArray()
       // The wallet address row truncates in the middle, so both ends of a long address stay
       // visible.
       mItemViews[2].tvContent.setEllipsize(TextUtils.TruncateAt.MIDDLE)
       mItemViews[2].tvContent.setMaxEms(20)
        renderUser()
        renderKyc()
        renderAddress()
        // Registered only after the rows exist, because update calls renderUser, which reads
        // mItemViews; onDestroy removes this observer.
        MitcUserRepository.addObserver(this)
    }

    private fun renderUser() {
        MitcUserRepository.getUser().apply {
            // With no user, both rows keep the not_set text; otherwise area_code "86" and phone
            // "123" show as "86 123".
            if (null != this) {
                mItemViews[0].tvContent.text = area_code + " " + phone
                mItemViews[1].tvContent.text = name
            }
        }

    }

    private fun renderKyc() {
        val subscribe = KycManager.dataWithObservable.subscribe(object : HttpSubscriber<Kyc>() {
            override fun deliverResponse(t: Kyc) {
                var item = mItemViews[3]
                // -1: not set, 0: submitted, 1: passed, 2: failed
                when (t.status) {
                    -1 -> {
                        item.tvContent.text = getString(R.string.not_set)
                    }
                    0 -> {
                        item.tvContent.text = getString(R.string.kyc_submit)
                    }
                    1 -> {
                        item.tvContent.text = getString(R.string.kyc_success)
                    }
                    2 -> {
                        item.tvContent.text = getString(R.string.kyc_failed)
                    }
                    else -> {
                        item.tvContent.text = getString(R.string.kyc_success)
                    }
                }
            }
        })
        subscribe.bind(this)
    }

    override fun onResume() {
        super.onResume()

    }

    private fun renderAddress() {
        val subscribe = WalletListManager.dataWithObservable.subscribe { resp ->
            val address: String = resp.result.run {
               // An empty list shows an empty string rather than not_set; a null result makes the
               // !! throw.
               if(notEmpty(this!!)){
                   this[0].address
               }else{
                   ""
               }
            }
            mItemViews[2].tvContent.text = address
        }
        subscribe.bind(this)
    }


    override fun update(observable: Observable?, any: Any?) {
        renderUser()
    }

    override fun onDestroy() {
        super.onDestroy()
        MitcUserRepository.deleteObserver(this)
    }


    private val mItemClickListenr = View.OnClickListener {
        when (it) {
            is SettingItemView -> {
                when (it.index) {
                    0 -> {
                        go(MitcChangePhonePage::class.java)
                    }
                    1 -> go(MitcEditNamePage::class.java)
                    2 -> {
                        // Reset on each click, so the first emission after the click navigates and
                        // sets the flag; later emissions from any of these subscriptions then open
                        // nothing.
                        hasShow = false
                        val subscribe = WalletListManager.getDataWithObservable().subscribe({ ethWalletAddress ->
                            var address = ethWalletAddress!!.result as ArrayList<EthWalletAddress>
                            if (!hasShow) {
                                // A non-empty list opens the wallet list; an empty one opens the
                                // add-address page.
                                if(notEmpty(address)){
                                    go(MyWalletListFragment::class.java)
                                }else{
                                    go(AddEthAddressFragment::class.java)
                                }
                                hasShow = true
                            }
                        })
                        subscribe.bind(this)
                    }
                    3 -> {
                        // The KYC edit page opens only through the callback passed to
                        // showKycDialog.
                        KycManager.showKycDialog(this) { go(KycEditPage::class.java) }
                    }
                }
            }
        }
    }

    /**
     * Filled in render and indexed by row position.
     */
    private lateinit var mItemViews: Array<SettingItemView>

    override fun getToolbarFlags(): Int = 5
}
