/*
 * Shows one-time coin-guide dialogs that highlight a view on screen and explain music-coin
 * features. A companion launcher shows each guide only if its numeric tag is not yet marked shown
 * and a user is logged in. It stores the params on the dialog before showing it, and the layout
 * choice and view binding read those params. The dialog copies a bitmap of the target view to the
 * target's window position and lays its text around it. Closing the dialog runs the params' click
 * action, which often opens the next guide, so guides form chains: 2→3, 4→5→6.
 */
package com.ixronix.echo.music.coin.guide

import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPropertyAnimatorListener
import android.support.v7.widget.CardView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.chenenyu.router.Router
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.AppProxy
import com.ixronix.android.utils.PrefsHelper
import com.ixronix.android.utils.ViewUtils
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.echo.music.EchoRedRadio
import com.ixronix.echo.ui.channel.EchoMusicDetailsActivity
import com.ixronix.echo.ui2.guide.BaseGuideDialog
import com.ixronix.echo.ui2.medal.MusicCoinManager
import com.ixronix.echo.utils.AccountManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.screenHeight
import rx.functions.Action1

/**
 * Holds no guide state of its own beyond the params; the launcher must assign currencyGuide before
 * show, or the default layout and empty content are used.
 */
class CurrencyGuideDialog : BaseGuideDialog() {

    lateinit var viewLayout: View
    lateinit var viewIv: ImageView
    lateinit var iconIv: ImageView
    lateinit var triangleIv: ImageView
    lateinit var titleTv: TextView
    lateinit var messageTv: TextView
    lateinit var iSeeTv: TextView
    lateinit var bgIv: View

    var toastLayout: View? = null
    lateinit var cardView: CardView
    var currencyGuide: CoinDialogParams? = null
    /**
     * Set only when the highlighted copy is tapped, so onDestroy does not run the click action a
     * second time.
     */
    private var clickHandled = false

    /**
     * Read when the dialog builds its view, so it depends on currencyGuide already being set;
     * bottom guides use a layout anchored to the screen bottom.
     */
    override fun getLayoutId() =
        if (currencyGuide?.bottom == true) R.layout.guide_currency_dialog_home
        else R.layout.guide_currency_dialog


    override fun initViews() {
        toastLayout = contentView.findViewById(R.id.toast_ll)
        val toastIv = toastLayout?.findViewById<ImageView>(R.id.iv)
        val toastTv = toastLayout?.findViewById<TextView>(R.id.tv)

        viewLayout = contentView.findViewById(R.id.view_layout)
        viewIv = contentView.findViewById(R.id.view_iv)
        iconIv = contentView.findViewById(R.id.icon_iv)
        titleTv = contentView.findViewById(R.id.title_tv)
        messageTv = contentView.findViewById(R.id.message_tv)
        iSeeTv = contentView.findViewById(R.id.i_see)
        bgIv = contentView.findViewById(R.id.bg_iv)
        cardView = contentView.findViewById(R.id.dialog_rl)
        triangleIv = contentView.findViewById(R.id.ic_triangle)

        // A title of 0 selects the compact tooltip style; the medal and consume titles highlight
        // their own toast row instead of a caller's view.
        when (currencyGuide?.title ?: 0) {
            //无标题
            0 -> {
                bgIv.visibility = View.GONE
                iconIv.visibility = View.GONE
                titleTv.visibility = View.GONE
                iSeeTv.visibility = View.GONE
                // Without a title or icon the card shrinks to 150dp and the pointer triangle is
                // redrawn to point upward.
                cardView.layoutParams.width = dp(150)
                triangleIv.setImageResource(R.drawable.ic_music_coin_white_triangle_top)
                val bgBottomIv = contentView.findViewById<View>(R.id.bg_bottom_iv)
                bgBottomIv.visibility = View.VISIBLE
                contentView.setBackgroundResource(R.drawable.transparent)
                bindContent()
                animateBounce()
            }
            //邀请好友
            R.string.ic_mcg_title_invite -> {
                bindContent()
            }

            //追加勋章碎片
            R.string.ic_mcg_title_medal -> {
                toastIv?.setImageResource(R.drawable.ic_guide_toast_2)
                toastTv?.text = getString(R.string.medal_debris, "+0.1")
                toastLayout?.visibility = View.VISIBLE
                // The toast row becomes the highlighted view, so bindContent snapshots it rather
                // than a view from the caller.
                currencyGuide?.view = toastLayout
                // Binding waits about one frame (16 ms) so the freshly shown toast row has a size
                // and window position before it is copied.
                toastLayout?.postDelayed({
                    bindContent()
                }, 16)
            }

            //消耗音乐币
            R.string.ic_mcg_title_consume -> {
                toastIv?.setImageResource(R.drawable.ic_guide_toast_1)
                toastTv?.text = getString(R.string.music_coin_s, "-0.1")
                toastLayout?.visibility = View.VISIBLE
                currencyGuide?.view = toastLayout
                toastLayout?.postDelayed({
                    bindContent()
                }, 16)
            }

            else -> {
                toastLayout?.visibility = View.GONE
                bindContent()
            }
        }
    }

    /**
     * Loops forever: only the triangle's animation carries the listener, so each 1000 ms leg
     * starts the opposite leg once. With b true both views move down 20dp, and with b false they
     * return to 0.
     */
    private fun animateBounce(b: Boolean = true) {
        val listener = object : ViewPropertyAnimatorListener {
            override fun onAnimationEnd(view: View?) {
                animateBounce(!b)
            }

            override fun onAnimationCancel(view: View?) {
            }

            override fun onAnimationStart(view: View?) {
            }
        }
        if (b) {
            ViewCompat.animate(triangleIv).translationY(dp(20).toFloat()).setDuration(1000).setListener(listener).start()
            ViewCompat.animate(cardView).translationY(dp(20).toFloat()).setDuration(1000).start()
        } else {
            ViewCompat.animate(triangleIv).translationY(0f).setDuration(1000).setListener(listener).start()
            ViewCompat.animate(cardView).translationY(0f).setDuration(1000).start()
        }
    }

    /**
     * Fills the card from the params and places the snapshot. Zero resource ids for title or
     * message leave those views untouched.
     */
    private fun bindContent() {
        currencyGuide?.apply {
            val function = click

            iconIv.setImageResource(icon)
            if (title != 0) {
                titleTv.setText(title)
            }
            if (message != 0) {
                val string = getString(message)
                val split = string.split("\n")
                // A message of exactly three lines gets the first two lines in one color and the
                // last in another; any other line count is set as plain text.
                if (split.size == 3) {
                    val colorStart = 0xFF999999.toInt()
                    val colorEnd = 0xFF666666.toInt()
                    Spans.setSpans(
                        messageTv,
                        Spans(split[0] + "\n", color = colorStart),
                        Spans(split[1] + "\n", color = colorStart),
                        Spans(split[2], color = colorEnd)
                    )
                } else {
                    messageTv.setText(message)
                }
            }
            // A tap anywhere on the dialog only dismisses it; onDestroy then runs click with null.
            contentView?.delayClick {
                dismissAllowingStateLoss()
            }
            // A tap on the highlighted copy runs click with that ImageView after dismissal, and
            // the flag stops onDestroy from running it again.
            viewIv.delayClick {
                this@CurrencyGuideDialog.clickHandled = true
                dismissAllowingStateLoss()
                function?.invoke(viewIv)
            }

            // The bitmap is laid at the target's window coordinates so it covers the real view.
            // For a bottom guide, screenHeight 1920, y 1800 and height 100 give a bottom margin of
            // 20.
            view?.apply {
                val location = IntArray(2)
                getLocationInWindow(location)
                val bitmapFromView = ViewUtils.getBitmapFromView(this)
                viewIv.setImageBitmap(bitmapFromView)
                val params = viewLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.leftMargin = location[0]
                if (currencyGuide!!.bottom) {
                    params.bottomMargin = screenHeight() - location[1] - height
                } else {
                    params.topMargin = location[1]
                }
            }
            iSeeTv.setText(buttonText)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Drops the reference to the highlighted view when the dialog goes away.
        currencyGuide?.view = null
        // Every close, including a tap outside the highlighted view, invokes click with null so
        // the next guide in a chain can open, unless a tap on the highlighted view already ran it.
        // Only the 2medal message is left out. With no params,
        // the app_name resource stands in and matches nothing.
        val name = AppProxy.getApp().resources.getResourceName(currencyGuide?.message ?: R.string.app_name)
        if (!clickHandled && !name.contains("ic_mcg_message_2medal")) {
            currencyGuide?.click?.invoke(null)
        }
    }


    companion object GuideLauncher {

        /**
         * Marks the tag before showing, so a guide appears once per user and tag even if it is
         * closed at once. Returns whether it was shown, which showConsumeGuide passes to its
         * caller.
         */
        fun showGuide(currencyGuide: CoinDialogParams, fm: FragmentManager, tag: Int): Boolean {
            if (!isGuideShown(tag) && AccountManager.isLoggedIn()) {
                markGuideShown(tag)
                val dialog = CurrencyGuideDialog()
                dialog.currencyGuide = currencyGuide
                dialog.show(fm, "")
                return true
            }
            return false
        }

        fun isGuideShown(tag: Int): Boolean {
            // Once the user's piece count exceeds default_consume_coin, every tag counts as shown,
            // so no guide opens.
            return if (MusicCoinManager.getResp().piece > MusicCoinManager.getResp().default_consume_coin) {
                true
            } else {
                // The key joins tag, a fixed text and the user id; tag 3 with user id 42 gives
                // "3_guide_music_coin42".
                PrefsHelper.getDefault().getBoolean("" + tag + "_guide_music_coin" + AccountManager.getUserId(), false)
            }
        }

        fun markGuideShown(tag: Int) {
            PrefsHelper.getDefault().save("" + tag + "_guide_music_coin" + AccountManager.getUserId(), true)
        }

        /**
         * 首页
         */
        fun showHomeGuide(view: View, fmg: FragmentManager) {
            // Home guide, tag 1: anchored to the bottom of the screen, and its click opens the
            // medal page with guide set to 1.
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_home, R.string.ic_mcg_title_home, R.string.ic_mcg_message_home, bottom = true, view = view
                ) {
                    Router.build("http://www.music.example/medal").with("guide", "1").go(AppProxy.getApp())
                }, fmg, 1
            )
        }


        /**
         * 看自己的作品
         */
        fun showMusicGuide(headView: View, myMusicCoinView: View, fmg: FragmentManager) {
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_music, R.string.ic_mcg_title_music, R.string.ic_mcg_message_music, headView
                ) {
                    // Opens guide 3 on any close, because onDestroy runs the click action with
                    // null.
                    showMoneyGuide(myMusicCoinView, fmg)
                }, fmg, 2
            )
        }

        /**
         * 我的音乐币
         */
        private fun showMoneyGuide(view: View, manager: FragmentManager) {
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_money,
                    R.string.ic_mcg_title_money,
                    R.string.ic_mcg_message_money,
                    view,
                    buttonText = R.string.ic_mcg_ok_money,
                    round = 5
                ) {
                    // Loads a radio item and opens its details screen from the first activity; the
                    // loaded value is cast to MVoiceDetails.
                    EchoRedRadio.getInstance().load(Action1<Any?> { o ->
                        EchoMusicDetailsActivity.open(APPConfig.getFirstActivity(), o as MVoiceDetails)
                    })
                }, manager, 3
            )
        }

        /**
         * 挽留增加美音币
         */
        fun showConsumeGuide(fmg: FragmentManager): Boolean {
            // Guide 4 starts a chain: closing it opens the medal guide, and closing that opens the
            // compact guide on the player button.
            return showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_consume, R.string.ic_mcg_title_consume, R.string.ic_mcg_message_consume
                ) {
                    showMedalGuide(fmg)
                }, fmg, 4
            )
        }

        /**
         * 勋章
         */
        private fun showMedalGuide(manager: FragmentManager) {
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_medal,
                    R.string.ic_mcg_title_medal,
                    R.string.ic_mcg_message_medal,
                    buttonText = R.string.ic_mcg_ok_medal
                ) {
                    // Looks up the player button in the first activity to serve as the highlighted
                    // view for guide 6.
                    var view = APPConfig.getFirstActivity().findViewById<View>(R.id.music_player_iv)
                    showTwoMedalGuide(view, manager)
                }, manager, 5
            )
        }

        /**
         * 勋章页引导
         */
        fun showTwoMedalGuide(view: View, fmg: FragmentManager) {
            showGuide(
                CoinDialogParams(0, 0, R.string.ic_mcg_message_2medal, view) {
                    Router.build("http://www.music.example/medal").with("guide", "2").go(AppProxy.getApp())
                }, fmg, 6
            )
        }

        /**
         * 邀请好友立即获赠
         */
        fun showInviteGuide(view: View, fmg: FragmentManager) {
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_invite,
                    R.string.ic_mcg_title_invite,
                    R.string.ic_mcg_message_invite,
                    view,
                    round = 5
                ) {
                    Router.build("http://www.music.example/music_coin/share").go(AppProxy.getApp())
                }, fmg, 7
            )
        }

        /**
         * 分享给你的朋友
         */
        fun showShareGuide(view: View, fmg: FragmentManager) {
            // Tag 8 guide; its click action is empty, so closing or tapping only dismisses it.
            showGuide(
                CoinDialogParams(
                    R.drawable.ic_music_coin_guide_invite,
                    R.string.ic_mcg_title_share,
                    R.string.ic_mcg_message_share,
                    view,
                    round = 5
                ) {

                }, fmg, 8
            )
        }
    }
}
