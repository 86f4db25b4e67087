/*
 * Shows a paged ranking of medal holders, with a header above the list that holds the viewer's own
 * coin rank, medal rank and a price line. onCreate paints the content view white, inserts the
 * header and then asks the presenter to refresh. The presenter calls back into renderMitcPrice and
 * renderMyRank as responses arrive, and both write into TextViews that only renderHeader assigns.
 * So the header has to exist before any load starts, and open launches the screen inside the
 * shared container activity.
 */
package com.ixronix.echo.ui2.medal

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.ixronix.android.ui.activity.ContextManager
import com.ixronix.android.utils.DrawableBuilder
import com.ixronix.echo.R
import com.ixronix.echo.base.BaseListFragment
import com.ixronix.echo.base.EchoFragmentContainerActivity
import com.ixronix.echo.data.model2.MusicMedalRank
import com.ixronix.echo.data.model2.MusicMedalRankResult
import com.ixronix.echo.ui2.medal.holder.MedalRankingHolder
import com.ixronix.plugin.extension.bg
import com.ixronix.plugin.extension.delayClick
import com.ixronix.plugin.util.matchParent
import com.ixronix.plugin.util.wrapContent

import nucleus.factory.RequiresPresenter

@RequiresPresenter(MedalRankingPresenter::class)
class MedalRankingFragment : BaseListFragment<MedalRankingPresenter, List<MusicMedalRank>>() {
    /**
     * Assigned only in renderHeader, so calling either render method before the header is built
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mTvMusicCoinRanking: TextView
    private lateinit var mTvMedalBonusRanking: TextView
    private lateinit var mTvMitcPrice: TextView

    override fun buildAdapterHolder() {
        // Tells the list adapter to draw each MusicMedalRank item with MedalRankingHolder.
        mAdapter.build(MusicMedalRank::class.java, MedalRankingHolder::class.java)
    }

    override fun onCreate(bundle: Bundle?, contextResult: ContextManager.ContextResult<*>?) {
        super.onCreate(bundle, contextResult)

        mContentView.setBackgroundColor(Color.WHITE)

        // Must run before onRefresh, because the presenter's response handling writes into the
        // lateinit TextViews bound here.
        renderHeader()

        presenter.onRefresh()
    }

    private fun renderHeader() {
        // Inflated without a parent, so the layout params are supplied by the addView call below.
        val headView = LayoutInflater.from(activity).inflate(R.layout.header_medal_ranking, null)
        // Index 0 places the header before any child that mContentView already holds.
        mContentView.addView(headView, 0, ViewGroup.LayoutParams(matchParent, wrapContent))

        val des = headView.findViewById<View>(R.id.l_des)!!
        // Gives the description block a light grey background with 4f rounded corners.
        val drawable = DrawableBuilder.get().color(0xFFF7F7F7.toInt()).corner(4f).build()
        des.bg(drawable)

        mTvMusicCoinRanking = headView.findViewById<View>(R.id.tv_music_coin_ranking)!! as TextView
        mTvMedalBonusRanking = headView.findViewById<View>(R.id.tv_medal_bonus_ranking)!! as TextView
        mTvMitcPrice = headView.findViewById<View>(R.id.tv_mitc_price)!! as TextView

        headView.findViewById<View>(R.id.iv_back)!!.delayClick {
            // The safe call makes the back button do nothing if the fragment is no longer attached
            // to an activity.
            activity?.onBackPressed()
        }

        headView.findViewById<View>(R.id.v_punch_list)!!.delayClick {
            // The punch-list view opens the medal description dialog.
            MedalDesDialog.show(fragmentManager)
        }
    }

    companion object {
        fun open(context: Context) {
            val bundle = Bundle()
            // This flag reaches the container activity through the bundle of extras.
            bundle.putBoolean("EXTRA_THEME_TRANSLUCENT_STATUS", true)
            EchoFragmentContainerActivity.open(context, MedalRankingFragment::class.java, bundle)
        }
    }

    fun renderMyRank(rank: MusicMedalRank) {
        // Shows both rank values exactly as the server sends them, with no formatting.
        mTvMusicCoinRanking.text = rank.music_coin_rank
        mTvMedalBonusRanking.text = rank.music_medal_rank
    }

    fun renderMitcPrice(result: MusicMedalRankResult) {
        // Puts the server's mitc_rmb value into the one_mitc_rmb_price string resource.
        mTvMitcPrice.text = getString(R.string.one_mitc_rmb_price, result.mitc_rmb)
    }

}
