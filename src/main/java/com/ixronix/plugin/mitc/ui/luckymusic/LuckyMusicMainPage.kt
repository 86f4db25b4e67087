/*
 * Shows a page where the user picks one of four sounds loaded from the lucky music index request,
 * then routes onward with the confirm button. After the view is created, render builds a grid that
 * stays hidden, loadData requests the index, and renderMusic fills four item views only once at
 * least four sounds arrive. The chosen index lives in the companion's SELECT_SOUND, a static value
 * that outlives any single page instance. getProxy can preset that value from join info and hand
 * back a personal center page instead of this one.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.android.app.ILoadingProgress
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.utils.Logs
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.lib.PluginBaseInterface
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.extension.finish
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.logd
import com.ixronix.plugin.extension.networkSubscribe
import com.ixronix.plugin.extension.setNavigationIcon
import com.ixronix.plugin.extension.toast
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.RespGameIndex
import com.ixronix.plugin.mitc.model.api.getJoinInfo
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.view.GridLayout
import com.ixronix.plugin.mitc.view.LuckyMusicItemView
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.plugin.util.wrapContent
import com.ixronix.proxy.router.RouterResponse
import com.ixronix.proxy.ui.IToolbar
import com.ixronix.router.IRouterCallback
import rx.Observable

class LuckyMusicMainPage : PluginPage() {

    companion object {
        // Index of the selected sound, -1 when nothing is selected
        var SELECT_SOUND = -1
    }

    /**
     * Assigned only in initMusicLayout, so it is read only after renderMusic has run; the item
     * click handlers loop over it to clear the other selections.
     */
    private lateinit var mMusicItems: Array<LuckyMusicItemView>

    private lateinit var mGridLayout: GridLayout
    private lateinit var mBtnConfirm: TextView
    /**
     * Taken when the page object is constructed and used as the baseline for every timing log
     * below.
     */
    var start = System.currentTimeMillis()

    override fun contentLayoutRes(): Int {
        return R.layout.activity_lucky_music_main
    }

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        setTitle(R.string.lucky_music_game)
        toolbar?.setNavigationIcon(R.drawable.ic_back_lucky_music)

    }

    override fun onViewCreated(view: View) {
        super.onViewCreated(view)
        // The value is static and survives earlier instances of this page, so it is reset here to
        // start with no sound chosen.
        SELECT_SOUND = -1
        Logs.timeConsuming("renderMusic time onViewCreated:", start)
        render()
    }

    private fun render() {

        val context = activity
        val l_music = findViewById<FrameLayout>(R.id.l_music)
        // Kept GONE until renderMusic has at least four sounds to show.
        mGridLayout = GridLayout(context, 2).apply {
            visibility = View.GONE
            verticalMargin = 12.dp
        }

        l_music.addView(mGridLayout, FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.CENTER
        })


        mBtnConfirm = findViewById<TextView>(R.id.btn_confirm).apply {
            delayClick {

                // A value of -1 means nothing was picked, so the user gets a toast and stays on
                // the page.
                if (SELECT_SOUND == -1) {
                    activity.toast(R.string.please_select_a_sound)
                    return@delayClick
                }
                "lmd".go(app, object : IRouterCallback {
                    override fun call(res: RouterResponse) {
                        finish(this@LuckyMusicMainPage)
                    }
                })
            }
        }
        Logs.timeConsuming("renderMusic time 0:", start)
        loadData()

    }

    private fun initMusicLayout() {

        mGridLayout.removeAllViews()

        // Each click handler captures its own index from 0 to 3. For example, tapping the third
        // item sets SELECT_SOUND to 2 and marks only that view as selected, because the loop
        // compares every view with the clicked one.
        mMusicItems = Array(4) { index ->
            Logs.timeConsuming("renderMusic time LuckyMusicItemView:", start)
            LuckyMusicItemView(activity).apply {

                delayClick {
                    SELECT_SOUND = index
                    it.isSelected = true
                    for (view in mMusicItems) {
                        view.isSelected = view == it
                    }
                }
                mGridLayout.addView(this)
                Logs.timeConsuming("renderMusic time LuckyMusicItemView apply:", start)
            }
        }

    }

    private fun renderMusic(sounds: List<MVoiceDetails>) {

        initMusicLayout();
        // With fewer than four sounds the grid stays GONE and the confirm button is not shown.
        // Sounds beyond the fourth are ignored, because the loop covers only the four items.
        if (sounds.size < 4) {
            return;
        }

        mGridLayout.visibility = View.VISIBLE
        mBtnConfirm.visibility = View.VISIBLE
        for (i in mMusicItems.indices) {
            mMusicItems[i].data = sounds[i]
        }
    }

    private fun loadData() {
        luckyMusicApi.index().networkSubscribe(object : HttpSubscriber<RespGameIndex>() {
            override fun deliverResponse(respGameIndex: RespGameIndex?) {
                // A null response, result or sound list ends here without rendering anything.
                val sounds = respGameIndex?.result?.sounds ?: return
                renderMusic(sounds)
                Logs.timeConsuming("renderMusic time:", start)
            }
        }, this)
    }

    override fun getProxy(context: IContext?): Observable<PluginBaseInterface> {
        mContext = context
        logd("getProxy:$this")

        context?.showProgress(R.string.loading)

        // Without an ETH wallet the join info is not requested and the default proxy is used.
        return if (walletManager.getEthWallet() == null) {
            super.getProxy(context)
        } else {
            getJoinInfo().flatMap { resp ->
                val result = resp.result
                logd("LuckyMusicMainPage" + resp.toString())
                // A result above -1 is taken as an existing pick. It becomes SELECT_SOUND, and the
                // personal center page is emitted in place of this page.
                if (result > -1) {
                    SELECT_SOUND = result
                    Observable.create(Observable.OnSubscribe<PluginBaseInterface> { s ->
                        val page = LuckyMusicPersonalCenterPage()
                        s.onNext(page)
                        s.onCompleted()

                        // The progress indicator shown above is hidden only after the page has
                        // been emitted.
                        context?.hideProgress()
                    })
                } else {
                    super.getProxy(context)
                }
            }.compose(RxFunctions.addProgressBar(context as ILoadingProgress?))
        }
    }

    override fun getToolbarFlags(): Int {
        return 0x9
    }

}
