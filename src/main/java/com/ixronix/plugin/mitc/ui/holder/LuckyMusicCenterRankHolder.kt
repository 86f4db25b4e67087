/*
 * Shows a game ranking list. onAttach shows the no-data placeholder, and setData subscribes to the
 * data's gameRank stream, rebuilding the list on each emission with one RankItemHolder row per
 * Rank. The outer holder sets each row's position number, while RankItemHolder.setData fills the
 * wallet, mg and income texts.
 */
package com.ixronix.plugin.mitc.ui.holder

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.ixronix.android.app.IContext
import com.ixronix.plugin.mitc.R
import com.ixronix.plugin.mitc.model.LuckyMusicPersonalData
import com.ixronix.plugin.mitc.model.Rank
import com.ixronix.plugin.mitc.model.RespGameRank
import com.ixronix.plugin.ui.holder.PluginHolder
import rx.functions.Action1

class LuckyMusicCenterRankHolder : PluginHolder<LuckyMusicPersonalData> {

    var mRankContainer = findViewById<LinearLayout>(R.id.rank_content)
    var mNoDataView = findViewById<View>(R.id.no_data_view)

    constructor() : super()

    constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

    override fun onAttach(context: IContext?) {
        super.onAttach(context)
        // The placeholder stays visible until a ranking with a non-null result arrives.
        mNoDataView.visibility = View.VISIBLE
    }

    override fun contentLayoutRes(): Int = R.layout.item_my_center_rank

    override fun setData(data: LuckyMusicPersonalData?) {
        super.setData(data)
        // If data or its gameRank is null, nothing is subscribed and the placeholder keeps its
        // current state; otherwise each emission replaces the rows.
        data?.gameRank?.subscribe(object : Action1<RespGameRank?> {
            override fun call(t: RespGameRank?) {
                // The container is cleared first so that repeated emissions don't stack on rows
                // from earlier ones.
                mRankContainer.removeAllViews()
                if (t?.result != null) {
                    mNoDataView.visibility = View.GONE
                    var index = 0
                    t.result?.forEach {
                        // index is bumped before use, so ranks are numbered from 1: the third
                        // entry shows 3.
                        ++index
                        val item = RankItemHolder().createHolder(mRankContainer) as RankItemHolder
                        item.rank.setText(index.toString())
                        mRankContainer.addView(item.itemView)
                        item.setData(it)
                    }
                } else {
                    mNoDataView.visibility = View.VISIBLE
                }
            }

        })
    }

    class RankItemHolder : PluginHolder<Rank> {

        var rank = findViewById<TextView>(R.id.mg_rank)
        var name = findViewById<TextView>(R.id.name)
        var mgAmount = findViewById<TextView>(R.id.mg_amount)
        var benefit = findViewById<TextView>(R.id.benefit)

        constructor() : super()

        constructor(parent: ViewGroup?, layoutId: Int) : super(parent, layoutId)

        override fun contentLayoutRes(): Int = R.layout.item_rank

        /**
         * rank is not touched here; the caller sets it before calling setData.
         */
        override fun setData(data: Rank?) {
            super.setData(data)
            name.setText(data?.wallet)
            mgAmount.setText(data?.mg)
            benefit.setText(data?.income)
        }
    }
}
