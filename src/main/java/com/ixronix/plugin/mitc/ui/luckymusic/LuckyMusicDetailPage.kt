/*
 * Builds a detail screen with a rule panel, an agreement checkbox and buttons for the rules,
 * orders and confirmation. onViewCreated calls render, which looks up the views, inserts a
 * LuckyMusicCenterRuleHolder view into the scrolling content, wires the click handlers and then
 * fills in the agreement text. Confirming routes onward only while the checkbox is ticked. When
 * the routed target calls back, the page closes and reports "finish" through PluginRouter under
 * routerBackId.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.plugin.extension.Pages
import com.ixronix.plugin.extension.PluginRouter
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.setNavigationIcon
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterRuleHolder
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.mitc.util.Spans
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.notEmpty
import com.ixronix.plugin.util.wrapContent
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback

class LuckyMusicDetailPage : PluginPage() {

    override fun contentLayoutRes() = R.layout.activity_lucky_music_detail

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)

        render()
    }

    override fun getToolbarFlags() = 9

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)

        setTitle(R.string.lucky_music_game)

        toolbar?.setNavigationIcon(R.drawable.ic_back_lucky_music)
    }

    /**
     * Assigned in render. Being lateinit, reading it before onViewCreated has run throws.
     */
    private lateinit var mCbAgreement: CheckBox

    private lateinit var mMitcHolder: LuckyMusicCenterRuleHolder

    /**
     * 渲染界面
     */
    private fun render() {

        val toAdd = findViewById(R.id.l_scroll_content) as LinearLayout

        // The holder is built against the scroll container, told not to show the current music,
        // and attached to the context before its itemView is added.
        mMitcHolder = LuckyMusicCenterRuleHolder(toAdd)
        mMitcHolder.showCurrentMusic = false
        mMitcHolder.onAttach(context)

        // Index 1 makes the holder view the container's second child, after the first child the
        // layout already has.
        toAdd.addView(mMitcHolder.itemView, 1, LinearLayout.LayoutParams(matchParent, wrapContent))

        mCbAgreement = findViewById(R.id.cb_agreement) as CheckBox
        // Starts ticked, so confirm goes through unless the user unticks it.
        mCbAgreement.isChecked = true

        val rule = findViewById<View>(R.id.l_rule)

        rule.delayClick {
            // 查看规则
            go(LuckyMusicRulePage::class.java)
        }

        val order = findViewById<View>(R.id.btn_order)

        order.delayClick {
            // Opens TradeOrderPage with the extra "from" set to this class's simple name,
            // "LuckyMusicDetailPage".
            Pages.openClass(app, TradeOrderPage::class.java).with("from", javaClass.simpleName).go(activity)
        }

        renderAgreement()

        val confirm = findViewById<View>(R.id.btn_confirm)

        confirm.delayClick {

            if (mCbAgreement.isChecked) {
                "getmg".go(app, IRouterCallback {
                    finish()

                    PluginRouter.callback(routerBackId, "finish")
                })
            } else {
                activity.toast(R.string.check_lucky_music_agreement)
            }
        }
    }

    private fun renderAgreement() {

        val mTvAgreement = findViewById(R.id.tv_agreement) as TextView


        // Four text segments joined in order: the second and fourth are clickable, the first and
        // third plain. Each click fetches the config again and opens the terms or disclaimer URL.
        // An empty URL makes the click do nothing.
        val spans = arrayOf(Spans(getString(R.string.lucky_music_agreement1)), Spans(getString(R.string.lucky_music_agreement2), {


            // 服务协议
            LuckyMusicConfigManager.getData().subscribe { data ->
                val url = data.terms_of_use_url

                if (notEmpty(url)) {
                    Pages.openUrl(url).go(activity)
                }
            }
        }, 0xff00ebff.toInt()), Spans(getString(R.string.lucky_music_agreement3)), Spans(getString(R.string.lucky_music_agreement4), {

            // 免责声明
            LuckyMusicConfigManager.getData().subscribe { data ->
                val url = data.disclaimer_url

                if (notEmpty(url)) {
                    Pages.openUrl(url).go(activity)
                }
            }
        }, 0xff00ebff.toInt()))

        // The array is spread so every segment is passed as its own argument.
        Spans.setSpans(mTvAgreement, *spans)
    }

}
