/*
 * Shows the lucky-music personal center as a five-row list whose rows (header, vote, menu, rule,
 * rank) are chosen by position, not by item. Every row gets the same data object wrapping three
 * BehaviorSubjects, so later loads reach the rows without rebuilding the list. On view creation
 * the selected sound is loaded once, and a worker then refreshes earnings and rank every 10
 * seconds while ConfigStore is enabled. A scroll listener switches the toolbar background between
 * two colors, and onDestroy completes all three subjects.
 */
package com.ixronix.plugin.mitc.ui.luckymusic

import android.view.View
import com.ixronix.android.data.net.HttpSubscriber
import com.ixronix.android.rx.RxFunctions
import com.ixronix.android.ui.adapter.BaseRVAdapter
import com.ixronix.android.ui.widget.DelayClickListener
import com.ixronix.android.utils.APPConfig
import com.ixronix.android.utils.ConfigStore
import com.ixronix.android.utils.PluginHost
import com.ixronix.echo.data.model2.voice.MVoiceDetails
import com.ixronix.manager.IRequestResponseManager
import com.ixronix.moduleapi.wallet.PlayerInfo
import com.ixronix.moduleapi.wallet.walletManager
import com.ixronix.plugin.extension.addIcon
import com.ixronix.plugin.extension.addTitle
import com.ixronix.plugin.extension.go
import com.ixronix.plugin.extension.setNavigationIcon
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicPersonalData
import com.ixronix.plugin.mitc.model.RespGameIndex
import com.ixronix.plugin.mitc.model.RespGameRank
import com.ixronix.plugin.mitc.model.api.luckyMusicApi
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterHeaderHolder
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterMenuHolder
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterRankHolder
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterRuleHolder
import com.ixronix.plugin.mitc.ui.holder.LuckyMusicCenterVoteHolder
import com.ixronix.plugin.mitc.util.musicInviteShareDialog
import com.ixronix.plugin.mitc.view.RvScrollListener
import com.ixronix.plugin.ui.PluginPage
import com.ixronix.plugin.util.dp
import com.ixronix.proxy.ui.IRecycleViewProxy
import com.ixronix.proxy.ui.IToolbar
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.schedulers.Schedulers
import rx.subjects.BehaviorSubject

/**
 * 幸运音乐个人中心
 */
class LuckyMusicPersonalCenterPage : PluginPage() {

    companion object {
        /**
         * Opens this page from the given page only if no activity in APPConfig's list is a
         * PluginHost whose basePlugin is this page. An empty list, or entries whose get() returns
         * null, leave isOpen false, so navigation happens.
         */
        fun checkIsPageOpen(page: PluginPage) {

            var isOpen = false
            APPConfig.getActivityList().forEach {
                val act = it.get()
                if (act is PluginHost) {
                    // The loop does not stop at the first match. A single match is enough to block
                    // navigation.
                    if (act.basePlugin is LuckyMusicPersonalCenterPage) {
                        isOpen = true
                    }
                }
            }

            if (!isOpen) {
                page.go(LuckyMusicPersonalCenterPage::class.java)
            }
        }
    }

    /**
     * 工具条背景颜色,背景 0-》 4278851361
     */
    private var mToolbarBg: Int = 0

    /**
     * Earnings from loadBenefit. A BehaviorSubject replays its latest value, so a holder bound
     * after a load still receives the last result.
     */
    val mPlayInfoObs: BehaviorSubject<PlayerInfo> = BehaviorSubject.create()

    /**
     * Rank data pushed by loadGameRank on each periodic tick.
     */
    val mGameRankObs: BehaviorSubject<RespGameRank> = BehaviorSubject.create()

    /**
     * 当前用户选中的音效
     */
    val mSoundInfoObs: BehaviorSubject<MVoiceDetails> = BehaviorSubject.create()

    /**
     * Keys shared by adapter.build and the view type provider, so both must use the same strings.
     */
    val HEAD = "header"
    val VOTE = "vote"
    val MENU = "menu"
    val RULE = "rule"
    val BENEFIT = "benefit"
    val RANK = "rank"


    override fun contentLayoutRes(): Int {
        return R.layout.page_personal_center;
    }

    private var mToolbar: IToolbar? = null

    override fun setupToolbar(toolbar: IToolbar?) {
        super.setupToolbar(toolbar)
        // Kept so the scroll listener can recolor the toolbar later.
        mToolbar = toolbar


        toolbar?.addTitle(getString(R.string.lucky_music_))

        toolbar?.addIcon(activity, R.drawable.ic_share_white, false, object : DelayClickListener() {
            override fun click(v: View?) {
                musicInviteShareDialog(mContext)
            }
        })

        toolbar?.setNavigationIcon(R.drawable.ic_back_lucky_music)
    }

    override fun getToolbarFlags(): Int {
        return 9
    }

    override fun enablePullToRefresh(): Boolean {
        return false
    }

    override fun enableLoadMore(): Boolean {
        return false
    }

    override fun buildAdapterHolder(view: IRecycleViewProxy, adapter: BaseRVAdapter) {
        super.buildAdapterHolder(view, adapter)

        adapter.build(HEAD, LuckyMusicCenterHeaderHolder::class.java)
        adapter.build(VOTE, LuckyMusicCenterVoteHolder::class.java)
        adapter.build(
                MENU,
                LuckyMusicCenterMenuHolder::class.java
        )
        adapter.build(RULE, LuckyMusicCenterRuleHolder::class.java)
        adapter.build(
                RANK,
                LuckyMusicCenterRankHolder::class.java
        )
        // Positions 0 to 4 map to the five registered holders. Any other position returns an empty
        // string, which matches no registered key. loadData always supplies exactly five items, so
        // positions stay in range.
        adapter.setViewTypeProvider(object : BaseRVAdapter.ViewTypeProvider {
            override fun getItemType(obj: Any?, position: Int?): String {
                when (position) {
                    0 -> {
                        return HEAD
                    }
                    1 -> {
                        return VOTE
                    }
                    2 -> {
                        return MENU
                    }
                    3 -> {
                        return RULE
                    }
                    4 -> {
                        return RANK
                    }
                }
                return ""
            }

        })


        //透明背景
        val min = 180.dp
        // The literal exceeds Int range, so toInt() keeps only its low 32 bits, giving a negative
        // Int.
        val maxValue: Int = 4278851361.toInt()
        val minValue = 0
        // When dy exceeds 180 dp the toolbar takes maxValue, and otherwise it takes 0. Checking
        // mToolbarBg first means setBackgroundColor runs only when the value flips, not on every
        // scroll event.
        view.addOnScrollListener(RvScrollListener { dx, dy ->

            if (dy > min) {

                if (mToolbarBg != maxValue) {
                    mToolbarBg = maxValue
                    mToolbar?.setBackgroundColor(mToolbarBg)
                }

            } else {
                if (mToolbarBg != minValue) {
                    mToolbarBg = minValue
                    mToolbar?.setBackgroundColor(mToolbarBg)
                }
            }

        })


    }


    override fun onViewCreated(view: View?) {
        super.onViewCreated(view)


        // Called after super.onViewCreated, so loads and the periodic worker start once the view
        // exists.
        startRefreshData()


    }

    override fun loadData(rrm: IRequestResponseManager<*>?): Observable<List<Any>> {


        val list = mutableListOf<Any>()


        // One shared instance exposes read-only views of the three subjects. Each row receives the
        // same streams.
        val data = LuckyMusicPersonalData(
                mSoundInfoObs.asObservable(),
                mPlayInfoObs.asObservable(),
                mGameRankObs.asObservable()
        )

        // The range is inclusive, giving five items that line up with positions 0 to 4 in the view
        // type provider.
        for (i in 0..4) {
            list.add(data)
        }


        // The list is emitted after a 16 ms delay, on the schedulers set by applyNetSchedulers.
        return Observable.just(list).delay(16, TimeUnit.MILLISECONDS)
                .compose(RxFunctions.applyNetSchedulers())
    }


    private fun startRefreshData() {
        //10s刷新一次


        loadSoundInfo()

        // The worker and its periodic task are both passed to addSubscription.
        var worker = Schedulers.computation().createWorker()
        addSubscription(worker)


        // The first run comes 1 s after scheduling, then every 10 s (1 s, 11 s, 21 s and so on).
        // When ConfigStore is disabled, a tick skips both loads, but the schedule keeps running.
        addSubscription(worker.schedulePeriodically({
            if (ConfigStore.getInstance().isEnabled()) {
                loadBenefit();
                loadGameRank();
            }

        }, 1L, 10L, TimeUnit.SECONDS))


    }


    /**
     * 加载收益信息
     */
    private fun loadBenefit() {
        // Unlike the other loads, no applyNetSchedulers is composed here. The result is pushed
        // into mPlayInfoObs as delivered.
        walletManager.getPlayerEarnings()
                .subscribe(object : HttpSubscriber<PlayerInfo>() {
                    override fun deliverResponse(resp: PlayerInfo?) {
                        mPlayInfoObs.onNext(resp)
                    }
                })
    }

    /**
     * 加载排行榜排名
     */
    private fun loadGameRank() {

        // Called with the fixed arguments 0 and 10 on every tick. Each response replaces the
        // subject's latest value.
        luckyMusicApi
                .getGameRank(0, 10)
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<RespGameRank>() {
                    override fun deliverResponse(resp: RespGameRank?) {
                        mGameRankObs.onNext(resp)
                    }
                })


    }


    /**
     * 加载我选择的音效信息
     */
    private fun loadSoundInfo() {


        luckyMusicApi.index()
                .compose(RxFunctions.applyNetSchedulers())
                .subscribe(object : HttpSubscriber<RespGameIndex>() {
                    override fun deliverResponse(resp: RespGameIndex?) {
                        // getOrNull returns null when SELECT_SOUND is out of range, and the safe
                        // calls return null when any step is missing. In both cases onNext
                        // receives null.
                        val sounds = resp?.result?.sounds?.getOrNull(LuckyMusicMainPage.SELECT_SOUND)
                        mSoundInfoObs.onNext(sounds)
                    }
                })
    }


    override fun onDestroy() {
        super.onDestroy()
        // Completing the subjects ends the streams held by any subscribed holders. Later onNext
        // calls from pending loads are not delivered after completion.
        mPlayInfoObs.onCompleted()
        mGameRankObs.onCompleted()
        mSoundInfoObs.onCompleted();
    }

}
