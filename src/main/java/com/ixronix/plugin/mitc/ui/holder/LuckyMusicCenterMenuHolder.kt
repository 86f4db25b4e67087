/*
 * Builds the personal-center menu. onAttach inflates one MenuItem for each entry of icons, pairs
 * it with the title and click handler at the same position, and lays the items out in a row. It
 * then wires the order button to open TradeOrderPage. The first handler opens the withdraw page.
 * The second sends the user to a group, either through a VIEW intent on the configured Telegram
 * link or through EchoRouter with the configured group_id. The third asks the server for join info
 * and then either opens GetMgPage or prompts that the round is over.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.data.model.BaseModel
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.common.router.EchoRouter
import com.ixronix.plugin.extension.IPromptCallback
import com.ixronix.plugin.extension.PromptCallbackType
import com.ixronix.plugin.extension.PromptData
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.prompt
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.api.IntResponse
import com.ixronix.plugin.mitc.model.api.LuckyMusicConfig
import com.ixronix.plugin.mitc.model.api.getJoinInfo
import com.ixronix.plugin.mitc.ui.luckymusic.LuckyMusicMainPage
import com.ixronix.plugin.mitc.ui.luckymusic.MitcWithdrawPage
import com.ixronix.plugin.mitc.ui.luckymusic.TradeOrderPage
import com.ixronix.plugin.mitc.ui.luckymusic.pay.GetMgPage
import com.ixronix.plugin.mitc.ui.manager.LuckyMusicConfigManager
import com.ixronix.plugin.ui.holder.PluginHolder
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.utils.LanguageManagerProxy

class LuckyMusicCenterMenuHolder : PluginHolder<String> {

    /**
     * icons, title and clicks are parallel arrays that onAttach reads by one index, so they must
     * keep the same order and length; if icons is longer, title[index] or clicks[index] throws.
     */
    var icons = intArrayOf(R.drawable.icon_withdrawl, R.drawable.icon_mg_ss, R.drawable.icon_add_chip)
    var title = intArrayOf(R.string.with_draw, R.string.mg_group, R.string.add_chip)

    var clicks = arrayListOf(object : View.OnClickListener {
        override fun onClick(v: View?) {
            this@LuckyMusicCenterMenuHolder.go(MitcWithdrawPage::class.java)
        }
    }, object : View.OnClickListener {
        override fun onClick(v: View?) {
            val lp = LanguageManagerProxy.get()
            // Overseas builds open the Telegram link, others open the in-app group chat
            if (lp.isOverseasApp) {
                // Takes the config from LuckyMusicConfigManager.getData() and builds a VIEW intent
                // for its telegram link; if no installed activity resolves it, the click does
                // nothing.
                LuckyMusicConfigManager.getData().subscribe {
                    val sendIntent = Intent("android.intent.action.VIEW", Uri.parse(it.telegram))
                    val activity = mContext.activity
                    if (sendIntent.resolveActivity(activity.packageManager) != null) {
                        activity.startActivity(sendIntent)
                    }
                }
            } else {
                // Fetches the config from the server rather than using getData(); the chat opens
                // only once deliverResponse is called, and group_id is passed as is, so a null
                // response gives a null id.
                LuckyMusicConfigManager.loadDataFromServer().networkSubscribe(object : HttpSubscriber<LuckyMusicConfig>() {

                    override fun deliverResponse(t: LuckyMusicConfig?) {
                        EchoRouter.openChatCategory(mContext.activity, t?.group_id, 30)
                    }

                }, mContext)
            }
        }

    }, object : View.OnClickListener {
        override fun onClick(v: View?) {
            getJoinInfo().networkSubscribe(object : HttpSubscriber<IntResponse>() {
                override fun deliverResponse(t: IntResponse?) {
                    // A null result does nothing; a result of 0 or more opens GetMgPage; a
                    // negative one, such as -1, shows the round-over prompt.
                    val schedule = t?.result
                    if (schedule != null) {
                        if (schedule > -1) {
                            this@LuckyMusicCenterMenuHolder.go(GetMgPage::class.java)
                        } else {
                            mContext.activity.prompt(app, R.drawable.ic_mitc_blue,
                                    message = getString(R.string.current_round_game_over),
                                    callback = object : IPromptCallback {
                                        override fun onCall(promptData: PromptData) {
                                            // Only CONFIRM acts, by finishing the current page and
                                            // opening LuckyMusicMainPage; any other prompt result
                                            // is ignored.
                                            when (promptData.type) {
                                                PromptCallbackType.CONFIRM -> {
                                                    page.finish()
                                                    page.go(LuckyMusicMainPage::class.java)
                                                }
                                                else -> {}
                                            }
                                        }
                                    })
                        }
                    }
                }
            }, page)
        }
    })

    /**
     * Row that onAttach fills with menu items; it is looked up once, when the holder is built.
     */
    var mMenuContainer = findViewById<LinearLayout>(R.id.menu_container)

    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        // index is bumped inside setOnClickListener, so afterwards it counts the items placed so
        // far: after the first item it is 1 (no margin), after the second it is 2, so every item
        // after the first gets a 14dp left margin.
        var index = 0
        icons.forEach({
            val mi = MenuItem(mMenuContainer)
            mi.icon.setImageResource(it)
            mi.name.setText(title[index])
            mi.itemView.setOnClickListener(clicks[index++])
            // Each item is a fixed 92dp by 124dp cell.
            val lp = LinearLayout.LayoutParams(92.dp, 124.dp)
            if (index > 1) {
                lp.leftMargin = 14.dp
            }
            mMenuContainer.addView(mi.itemView, lp)
        })
        findViewById<View>(R.id.btn_order).delayClick {
            this@LuckyMusicCenterMenuHolder.go(TradeOrderPage::class.java)
        }
    }

    override fun contentLayoutRes(): Int = R.layout.item_my_center_menu

    class MenuItem(parent: ViewGroup?) : PluginHolder<BaseModel>(parent, R.layout.item_center_menu) {
        val icon: ImageView = findViewById(R.id.menu_icon_iv)
        val name: TextView = findViewById(R.id.menu_name_tv)
    }
}
