/*
 * Shows the Lucky Music rules screen as a vertical list of titled sections, each built from Spans
 * inside a LuckyMusicRuleItemView. onViewCreated decides whether the invite section gets a
 * tappable share link. With no wallet it renders at once without the link; otherwise it waits for
 * getJoinInfo and passes whether the result is above -1. render wires the close button, stores the
 * content container and then appends the sections in a fixed order through renderItem, which
 * relies on that container already being set.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.View
import android.widget.LinearLayout

import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.utils.WindowUtils
import com.ixronix.moduleapi.wallet.wallet
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.IntResponse
import com.ixronix.plugin.mitc.model.api.getJoinInfo
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.mitc.util.musicInviteShareDialog
import com.ixronix.plugin.mitc.view.LuckyMusicRuleItemView
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.notEmpty

class LuckyMusicRulePage : PluginPage() {

    private lateinit var mLContent: LinearLayout

    override fun contentLayoutRes(): Int {
        return R.layout.activity_lucky_music_rule
    }

    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)

        WindowUtils.setupWindow(activity.window)

        // Without a wallet the invite link is not shown
        if (wallet == null) {
            render(false)
        } else {
            // The page renders only when a non-null response arrives, so a null response leaves
            // the list empty. A result of 0 or more turns the share link on: 0 shows it and -1
            // hides it.
            getJoinInfo().networkSubscribe(object : HttpSubscriber<IntResponse>() {
                override fun deliverResponse(t: IntResponse?) {
                    t?.run { render(t.result > -1) }
                }
            }, this)
        }
    }

    private fun render(invite: Boolean) {
        findViewById<View>(R.id.v_close).delayClick {
            finish()
        }

        // This must be assigned before any renderItem call, because renderItem appends to this
        // lateinit container.
        mLContent = findViewById(R.id.l_content)

        renderItem(getString(R.string.game_description),
                Spans(getString(R.string.game_description_content)))

        renderItem(getString(R.string.game_rule),
                Spans(getString(R.string.game_rule_content)))

        renderItem(getString(R.string.game_over),
                Spans(getString(R.string.game_over_content)))

        // Both branches use the same title and first paragraph. Only the invite branch adds a
        // colored span whose tap opens the share dialog, and that call casts mContext to
        // ILoadingProgress.
        if (invite) {
            renderItem(getString(R.string.invite_gift),
                    Spans(getString(R.string.invite_gift_content1)),
                    Spans(
                            getString(R.string.invite_gift_content2),
                            { musicInviteShareDialog(mContext as ILoadingProgress) }, 0xFF7FD3FF.toInt()))
        } else {
            renderItem(getString(R.string.invite_gift),
                    Spans(getString(R.string.invite_gift_content1)))
        }


        renderItem(getString(R.string.real_time_withdraw),
                Spans(getString(R.string.real_time_withdraw_content)))

        renderItem(getString(R.string.base_on_blockchain),
                Spans(getString(R.string.base_on_blockchain_content1)),
                Spans(getString(R.string.base_on_blockchain_content2), {
                    // The URL is read from the config data when the span is tapped, and a page
                    // opens only if that URL is non-empty.
                    LuckyMusicConfigManager.data.subscribe {
                        val blockChainUrl = it.block_chain_data_url
                        if (notEmpty(blockChainUrl)) {
                            Pages.openUrl(blockChainUrl).go(activity)
                        }
                    }
                }, 0xFF7FD3FF.toInt()),
                Spans(getString(R.string.base_on_blockchain_content3)))
    }

    private fun renderItem(title: String, vararg s: Spans) {
        val v = LuckyMusicRuleItemView(activity)
        v.mTvTitle.text = title
        Spans.setSpans(v.mTvContent, *s)
        mLContent.addView(v)
    }

    override fun getToolbarFlags(): Int {
        return 8
    }
}
