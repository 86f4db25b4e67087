/*
 * Binds a MedalSource into one list row. It picks an icon and a label from the record's type, then
 * builds the detail text: a formatted coin string followed by the medal name in a colored span.
 * The constructor that takes a parent inflates item_medal_source and looks up the three views.
 * setData needs those views, so it must only run on holders built by that constructor, because the
 * no-arg constructor leaves the lateinit fields unset.
 */
package com.ixronix.echo.ui2.medal.holder

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixronix.android.ui.adapter.SuperViewHolder
import com.ixronix.echo.R
import com.ixronix.echo.data.model2.MedalSource

class MedalSourceHolder : SuperViewHolder<MedalSource> {
    lateinit var mIvSource: ImageView
    lateinit var mTvSource: TextView
    lateinit var mTvDetail: TextView

    constructor(parent: ViewGroup?) : super(parent, R.layout.item_medal_source) {
        mIvSource = findViewById(R.id.iv_source)
        mTvSource = findViewById(R.id.tv_source)
        mTvDetail = findViewById(R.id.tv_detail)
    }

    constructor()

    override fun setData(data: MedalSource?) {
        super.setData(data)
        // Null data returns right after the base call, so the row keeps whatever the previous bind
        // showed.
        if (data == null) return
        // A type other than 1, 2 or 3 matches no branch, so a recycled row keeps its old icon and
        // label.
        when (data.type) {
            1 -> {
                mIvSource.setImageResource(R.drawable.ic_source_play_music)
                mTvSource.text = getString(R.string.listen_to_the_song)
            }
            2 -> {
                mIvSource.setImageResource(R.drawable.ic_source_download_music)
                mTvSource.text = getString(R.string.download_music)
            }
            3 -> {
                mIvSource.setImageResource(R.drawable.ic_source_send_music_coin)
                mTvSource.text = getString(R.string.send_to_music_coin)
            }
        }
        // Assigning the text replaces the earlier detail, so the append below does not pile up
        // when the row is bound again.
        mTvDetail.text = getString(R.string.music_coin_cost_earn, data.coin)
        val spannableString = SpannableStringBuilder(data.medal)
        // The span runs from 0 to the medal's length, covering the whole name; EXCLUSIVE_EXCLUSIVE
        // keeps it from spreading to text added at either end.
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#4C7CF1")), 0, data.medal.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        mTvDetail.append(spannableString)
    }
}
