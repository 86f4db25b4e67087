/*
 * Shows a red packet prompt for an MCRedPacket carried in the arguments Bundle, with the packet
 * type choosing the title and texts. create() dismisses any earlier tracked dialog and records the
 * new one in CURRENT_DIALOG, which onDestroy clears. For a logged-in user the get button closes
 * the dialog and calls doGet, which opens the packet on the server and hands the reply to
 * RedPacketGetCallback. A type 7 packet also switches the app to the new UI.
 */
package com.ixronix.echo.music.coin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.dialog.BasePromptDialog
import com.ixronix.android.utils.AppProxy
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MCRedPacket
import com.ixronix.echo.data.retrofit.MusicCoinApiFactory
import com.ixronix.echo.music.coin.guide.CurrencyGuideDialog
import com.ixronix.echo.ui.account.EchoLoginActivity
import com.ixronix.echo.ui.index.EchoMainActivity
import com.ixronix.echo.ui2.medal.MusicCoinManager
import com.ixronix.echo.update.NewUiSwitchManager
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.dp

class MusicCoinRedPacketDialog : BasePromptDialog() {
    lateinit var mRedPacket: MCRedPacket
    lateinit var mTitleTv: TextView
    lateinit var mMessageTv: TextView
    lateinit var mGetTv: TextView
    lateinit var mMaxTv: TextView
    override fun viewRes(): Int {
        return R.layout.dialog_music_currency_red_package
    }

    override fun initViews() {
        mCardView.radius = dp(10).toFloat()
        mTitleTv = findViewById(R.id.title_tv)
        mMessageTv = findViewById(R.id.message_tv)
        mGetTv = findViewById(R.id.get_red_package_tv)
        mMaxTv = findViewById(R.id.max_tv)
        // The guide is posted on the publish view so it runs after this handler has asked for
        // dismissal below; the host must contain main_publish_v or the non-null assertion throws.
        findViewById<View>(R.id.ic_red_packet_close).delayClick {
            // 【通证】引导打开dialog
            activity?.let { host ->
                val publishView = host.findViewById<View>(R.id.main_publish_v)!!
                publishView.postDelayed({
                    CurrencyGuideDialog.showHomeGuide(publishView, host.supportFragmentManager)
                }, 1)
            }
            dismissAllowingStateLoss()
        }
        mGetTv.delayClick {
            // A guest is sent to the login screen and the dialog closes without any request being
            // made.
            if (AccountManager.isLoggedIn()) {
                dismissAllowingStateLoss()
                if (AccountManager.isLoggedIn()) {
                    doGet()
                }
            } else {
                EchoLoginActivity.open(activity)
                dismissAllowingStateLoss()
            }
        }
        if (AccountManager.isLoggedIn()) {
            // Uses the key written by create(). For type 7, setUI below replaces the coin amount
            // set on the next line with the new UI message.
            mRedPacket = arguments.getSerializable("red_packet") as MCRedPacket
            mMessageTv.text = mRedPacket.coins
            setUI(mRedPacket)
            // Every type except 7 gets the currency icon beside the amount and hides max_tv, so
            // max_tv stays visible only for type 7.
            if (mRedPacket.type != 7) {
                mMessageTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_rmb, 0, 0, 0)
                mMessageTv.compoundDrawablePadding = dp(10)
            }
            if (mRedPacket.type != 7) {
                findViewById<View>(R.id.max_tv).visibility = View.GONE
            }
        }
        // Refreshes the music coin data on every view setup, logged in or not, and the result is
        // not observed here.
        MusicCoinManager.getDataByRefresh().subscribe()
    }

    private fun setUI(red: MCRedPacket) {
        // Types 2, 3, 4 and 6 also set the bottom text to the open prompt, type 1 sets only the
        // title, and any other type keeps the layout's text.
        when (red.type) {
            1 -> mTitleTv.setText(R.string.music_coin_red_package_title)
            2 -> {
                mTitleTv.setText(R.string.music_coin_red_package_title_offline)
                findViewById<TextView>(R.id.bottom_tv).setText(R.string.open_red_packet)
            }

            3 -> {
                mTitleTv.setText(R.string.music_coin_red_package_title_first_get_medal)
                findViewById<TextView>(R.id.bottom_tv).setText(R.string.open_red_packet)
            }

            4 -> {
                mTitleTv.setText(R.string.music_coin_red_package_title_earnings)
                findViewById<TextView>(R.id.bottom_tv).setText(R.string.open_red_packet)
            }

            6 -> {
                mTitleTv.setText(R.string.first_invite_register_redpacket)
                findViewById<TextView>(R.id.bottom_tv).setText(R.string.open_red_packet)
            }

            7 -> {
                mTitleTv.text = getString(R.string.switch_to_new_ui_redpacket_title)
                findViewById<TextView>(R.id.message_tv).text = getString(R.string.switch_to_new_ui_redpacket_message)
                findViewById<TextView>(R.id.bottom_tv).text = getString(R.string.switch_to_new_ui_redpacket_hint)
                // The type 7 close handler dismisses first and shows the guide at most once,
                // because markGuideShown runs before the guide is posted.
                findViewById<View>(R.id.ic_red_packet_close).delayClick {
                    dismissAllowingStateLoss()
                    // 【通证】引导打开dialog
                    if (NewUiSwitchManager.isMusicCoinOpen() && !NewUiSwitchManager.isGuideShown()) {
                        NewUiSwitchManager.markGuideShown()
                        activity?.let { host ->
                            val publishView = host.findViewById<View>(R.id.main_publish_v)!!
                            publishView.postDelayed({
                                CurrencyGuideDialog.showHomeGuide(publishView, host.supportFragmentManager)
                            }, 1)
                        }
                    }
                }
            }
            else -> {}
        }
    }

    private fun doGet() {
        MusicCoinApiFactory.createMusicCoinApi().openRedPacket(mRedPacket.id)
            .compose(RxFunctions.applyNetSchedulers())
            .subscribe(RedPacketGetCallback(mRedPacket))
        // The new UI switch runs right after subscribing, without waiting for the server reply,
        // and only while the music coin UI is not already open.
        if (7 == mRedPacket.type && !NewUiSwitchManager.isMusicCoinOpen()) {
            PrefsHelper.getDefault().save("isNewUINow", 1)
            Toast.makeText(AppProxy.getApp(), R.string.switch_to_new_now, Toast.LENGTH_LONG).show()
            NewUiSwitchManager.getInstance().switchUi(0)
            // The changed music_coin_status is passed back through setCurrentAccount so the
            // account manager holds the new value.
            if (AccountManager.getCurrentAccount() != null) {
                val account = AccountManager.getCurrentAccount()
                account!!.music_coin_status = 0
            }
            if (AccountManager.getCurrentAccount() != null) {
                AccountManager.setCurrentAccount(AccountManager.getCurrentAccount())
            }
            val echoMainActivity = EchoMainActivity.getEchoMainActivity()
            echoMainActivity?.refreshTab()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // A newer dialog from create() may already own CURRENT_DIALOG, so only this instance's own
        // reference is cleared.
        if (CURRENT_DIALOG === this) {
            CURRENT_DIALOG = null
        }
    }

    companion object {
        var CURRENT_DIALOG: MusicCoinRedPacketDialog? = null
        fun create(redPacket: MCRedPacket): MusicCoinRedPacketDialog {
            val dialog = MusicCoinRedPacketDialog()
            val args = Bundle()
            args.putSerializable("red_packet", redPacket)
            dialog.arguments = args
            // Only the latest dialog is tracked, and the caller still has to show the returned
            // one.
            CURRENT_DIALOG?.dismissAllowingStateLoss()
            CURRENT_DIALOG = dialog
            return dialog
        }
    }
}
